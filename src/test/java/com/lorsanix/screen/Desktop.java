package com.lorsanix.screen;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.object.IUGTouchable;
import com.lorsanix.object.UGObject;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.utils.Notification;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the real game as DesktopLauncher does (new UMGGame() in an LWJGL3 window, run
 * under Xvfb) with its preferences under target/, and drives it as a player does on the render
 * thread. The window's own frames do not advance the game: time passes only through step(), which
 * calls the current screen's render(delta).
 */
public class Desktop {
    /**
     * One frame is 1/30 s, so step(1.5f) renders about 45 frames; float rounding in the loop can
     * add or drop one.
     */
    public static final float FRAME = 1 / 30f;
    public static Thread app;

    public static void start() throws Exception {
        // Removes saved scores so every start begins with none; GameFlowTest relies on its score
        // coming first.
        new File("target/prefs/Scores").delete();
        // Runs on its own thread because the Lwjgl3Application constructor returns only when the
        // app ends; tests join this thread to check an exit.
        app = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(800, 480);
            config.setPreferencesConfig("target/prefs", Files.FileType.Local);
            new Lwjgl3Application(new UMGGame() {
                // Empty, so the window's frames never render the screen and only step() moves time
                // on.
                @Override
                public void render() {
                }
            }, config);
        });
        app.start();
        while (UMGGame.instance == null || Gdx.app == null) Thread.sleep(50);
        // An empty round trip returns only once the app loop runs posted jobs, so the game is up
        // before tests continue.
        on(() -> null);
    }

    /** Starts the game and lets the splash give way to the main menu. */
    public static void startAtMenu() throws Exception {
        start();
        step(10f);
    }

    /** From the main menu, opens a game by its icon and presses Play. */
    public static void play(String game) throws Exception {
        on(() -> { UMGGame.toMenu(); return null; });
        step(1.5f);
        press(game);
        press("PLAY");
    }

    /**
     * Runs the job on the render thread and blocks. Exceptions come back wrapped by get(), and
     * after 60 s a TimeoutException is thrown. Calling this from the render thread just waits for
     * that timeout.
     */
    public static <T> T on(Callable<T> job) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<T>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(job.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(60, TimeUnit.SECONDS);
    }

    /**
     * Throws ClassCastException if the current screen is not a BaseScreen.
     */
    public static BaseScreen screen() {
        return (BaseScreen) UMGGame.instance.getScreen();
    }

    /** The notices queued on the shared notification, first the one showing. */
    @SuppressWarnings("unchecked")
    public static Array<String> notices() throws Exception {
        // Reads the private field by name, so renaming it in Notification breaks this.
        java.lang.reflect.Field f = Notification.class.getDeclaredField("notices");
        f.setAccessible(true);
        Array<String> texts = new Array<String>();
        for (UGText t : (Array<UGText>) f.get(Notification.get())) texts.add(t.getText());
        return texts;
    }

    public static Array<Disposable> disposables() {
        return screen().disposables;
    }

    public static void step(float seconds) throws Exception {
        on(() -> {
            for (float t = 0; t < seconds; t += FRAME) screen().render(FRAME);
            return null;
        });
    }

    public static void key(int keycode) throws Exception {
        on(() -> screen().keyDown(keycode));
    }

    /** Presses and releases at a point of the game's own coordinates (origin bottom left). */
    public static void tap(float x, float y) throws Exception {
        on(() -> {
            // Touch y counts from the top: with height 480, a game y of 48 becomes 432.
            int sx = (int) x, sy = (int) (Gdx.graphics.getHeight() - y);
            screen().touchDown(sx, sy, 0, 0);
            return screen().touchUp(sx, sy, 0, 0);
        });
        // One frame after the release lets the screen act on the tap before the next call.
        step(FRAME);
    }

    public static void tap(UGObject o) throws Exception {
        tap(o.getCentreX(), o.getCentreY());
    }

    /**
     * Sends ten even drag steps, the last one at the target, then releases. Going from x 0 to 100
     * gives 10, 20, …, 100. Unlike tap, no frame is stepped afterwards.
     */
    public static void drag(float x, float y, float toX, float toY) throws Exception {
        on(() -> {
            int h = Gdx.graphics.getHeight();
            screen().touchDown((int) x, (int) (h - y), 0, 0);
            for (int i = 1; i <= 10; i++)
                screen().touchDragged((int) (x + (toX - x) * i / 10), (int) (h - y - (toY - y) * i / 10), 0);
            return screen().touchUp((int) toX, (int) (h - toY), 0, 0);
        });
    }

    /** The touchable button whose label or normal image is named so, in the order touches reach them. */
    public static UGImageButton button(String name) {
        UGImageButton b = find(screen().touchable, name);
        if (b == null) throw new AssertionError("no button " + name);
        return b;
    }

    public static void press(String name) throws Exception {
        tap(button(name));
    }

    /**
     * Depth-first, first match wins. Untouchable entries are skipped, whole MiniScreens included.
     * Labels must match exactly, newlines too, and image names match only for atlas regions.
     */
    private static UGImageButton find(Array<IUGTouchable> list, String name) {
        for (IUGTouchable t : list) {
            if (!t.isTouchable()) continue;
            if (t instanceof MiniScreen) {
                UGImageButton b = find(((MiniScreen) t).touchables, name);
                if (b != null) return b;
            } else if (t instanceof UGImageButton) {
                UGImageButton b = (UGImageButton) t;
                if ((b.isLabel && b.label.getText().equals(name))
                        || (b.normalRegion instanceof AtlasRegion && ((AtlasRegion) b.normalRegion).name.equals(name)))
                    return b;
            }
        }
        return null;
    }

    public static <T> T first(Class<T> type) {
        return first(screen().viewable, type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T first(Array<?> list, Class<T> type) {
        for (Object o : list) {
            if (type.isInstance(o)) return (T) o;
            if (o instanceof MiniScreen) {
                T t = first(((MiniScreen) o).viewables, type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
