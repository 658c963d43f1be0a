/*
 * Runs the game: it holds the running instance, the Bluetooth service and the linker in static
 * fields so that screens can reach them. create sets up screen and graphics sizes and shows the
 * splash screen. toMenu and switchScreen replace the current screen, dispose the old one and show
 * or hide the +1 button through the linker. create must run before either static method, because
 * both use instance.
 */
package com.lorsanix.umg;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.lorsanix.resources.UGGraphics;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.BaseScreen;
import com.lorsanix.umg.bluetooth.BTBlanker;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;
import com.lorsanix.umg.utils.DeskLinker;
import com.lorsanix.umg.utils.ILinker;
import com.lorsanix.umg.utils.Notification;

public class UMGGame extends Game {
    public BaseScreen current;

    public static UMGGame instance;

    public static IBluetooth bluetooth;
    public static ILinker linker;

    // used when no bluetooth is enabled
    public UMGGame() {
        UMGGame.bluetooth = new BTBlanker();
        UMGGame.linker = new DeskLinker();
    }

    public UMGGame(IBluetooth bt) {
        // The linker is not set here; the caller must assign UMGGame.linker before any screen
        // switch.
        UMGGame.bluetooth = bt;
    }

    @Override
    public void create() {
        instance = this;

        // set up graphics
        UGScreen.setup(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        UGGraphics.setUpGraphics(UGScreen.width, UGScreen.height);

        current = new _Splash();
        // set the current screen
        this.setScreen(current);

        // Catching the back key keeps Android from closing the app, so screens can handle back
        // themselves.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void dispose() {

        current.dispose();
        BTMessageHandler.dispose();

        // dispose all classes
        Notification.dispose();
        AllTex.dispose();
        AllFonts.dispose();
        AllSounds.dispose();
    }

    // 
    // Public methods
    // 

    public static void toMenu() {
        BaseScreen home = new _MainMenu();
        // The new screen is set before the old one is disposed, so Game.setScreen hides the old
        // screen while it is still intact.
        instance.setScreen(home);

        BaseScreen previous = instance.current;
        // Game music is stopped only when leaving a game screen.
        if (previous instanceof _GameScreen) {
            ((_GameScreen) previous).bgMusic.stop();
        }

        previous.dispose();

        instance.current = home;
        UMGGame.linker.showPlus();
    }

    public static void switchScreen(final BaseScreen toScreen) {
        UMGGame.linker.hidePlus();
        instance.setScreen(toScreen);
        // current still refers to the outgoing screen at this point; reassigning it first would
        // dispose the screen just shown.
        instance.current.dispose();
        instance.current = toScreen;
    }

}
