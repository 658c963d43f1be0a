/*
 * Drives the desktop game through Capture the Flag: the pre-game buttons (scores, switching game,
 * play, restart, home), pausing by button and by Escape, and a full round that ends in game over
 * with a saved score. The game starts once for the class; before each test it returns to the menu
 * and opens Capture the Flag, so every test begins on its pre-game panel. Time moves only through
 * step, so each wait is counted in game seconds.
 */
package com.lorsanix.umg;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.enums.EGame;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.games.modules.ExitMenu;
import com.lorsanix.umg.games.modules.GameEnd;
import com.lorsanix.umg.games.modules.GameOver;
import com.lorsanix.umg.games.modules.HUD;
import com.lorsanix.umg.games.modules.Pause;
import com.lorsanix.umg.games.modules.PreGame;
import com.lorsanix.umg.games.modules.ScoresMenu;
import com.lorsanix.umg.games.modules.SwitchMenu;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.utils.AllInfo;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameFlowTest {

    @BeforeClass
    public static void toMenu() throws Exception {
        startAtMenu();
    }

    @Before
    public void openFlags() throws Exception {
        on(() -> { UMGGame.toMenu(); return null; });
        // Gives the menu 1.5 s of frames before its icon is pressed.
        step(1.5f);
        press("Capture the Flag");
    }

    /**
     * Looks only at the panel's own viewables, not nested panels, and returns the first text equal
     * to s or null.
     */
    static UGText text(MiniScreen m, String s) {
        for (IUGViewable v : m.viewables)
            if (v instanceof UGText && ((UGText) v).getText().equals(s)) return (UGText) v;
        return null;
    }

    @Test
    public void preGameButtons() throws Exception {
        press("gui_scores");
        ScoresMenu scores = first(ScoresMenu.class);
        assertTrue(scores.isTouchable());
        // button() throws when no button has that name, so looking up gui_2PA and gui_1PA asserts
        // that each press brought up that button.
        press("gui_2P");
        button("gui_2PA");
        press("gui_1P");
        button("gui_1PA");
        press("gui_cross");
        assertFalse(scores.isTouchable());

        press("gui_switch");
        assertTrue(first(SwitchMenu.class).isTouchable());
        // Choosing Quick Math in the switch menu changes the game recorded on the menu handler.
        press("Quick\nMath");
        assertEquals(EGame.MATH, BTMessageHandler.get().gameMenu.myGame);

        press("PLAY");
        step(0.1f);
        assertEquals(EGameState.PLAYING, AllInfo.state);
        assertFalse(first(PreGame.class).isVisible());
        // The state is set on the render thread, as every game change must be, and the frame after
        // it brings up the panel that offers Home.
        on(() -> { AllInfo.setState(EGameState.REQUEST_RESTART); return null; });
        step(0.1f);
        press("Home");
        step(0.1f);
        assertTrue(screen() instanceof _MainMenu);
    }

    @Test
    public void pauseResumeRestartAndEscape() throws Exception {
        on(() -> { new HUD().setLives(6); return null; });
        press("PLAY");
        press("gui_pause");
        Pause pause = first(Pause.class);
        assertTrue(pause.isVisible());
        press("Resume");
        step(0.1f);
        assertEquals(EGameState.PLAYING, AllInfo.state);
        assertFalse(pause.isVisible());
        press("gui_pause");
        press("gui_restart");
        step(0.1f);
        assertTrue(first(PreGame.class).isTouchable());
        press("PLAY");
        // Escape during play opens the pause panel and puts the exit dialog over it.
        key(Keys.ESCAPE);
        step(0.1f);
        assertTrue(pause.isVisible());
        assertTrue(first(ExitMenu.class).isTouchable());
    }

    @Test
    public void gameOverSavesAndHighlightsTheScore() throws Exception {
        press("PLAY");
        step(1f);
        // One press of red and then 40 s end the round with a score of 1: GameEnd shows GAME OVER
        // first, and GameOver appears after another 2.6 s.
        press("red");
        step(40f);
        assertTrue(text(first(GameEnd.class), "GAME OVER").isVisible());
        assertTrue(first(GameEnd.class).isVisible());
        step(2.6f);
        GameOver over = first(GameOver.class);
        assertTrue(over.isVisible());
        assertEquals(1, (int) AllInfo.roundScore);
        assertNotNull(text(over, "Your Score\n1"));
        assertEquals(Color.YELLOW, text(over, "1").getColor());
        // Scores are saved under the game name followed by 1P, and the stored list begins with
        // this round's 1 followed by a 0.
        String saved = Gdx.app.getPreferences("Scores").getString("Capture the Flag1P");
        assertTrue(saved, saved.startsWith("[1,0"));

        press("gui_switch");
        assertTrue(first(SwitchMenu.class).isTouchable());
        press("gui_cross");
        press("gui_restart");
        step(0.1f);
        assertTrue(first(PreGame.class).isTouchable());
        press("PLAY");
        // A second round left alone for 43 s reaches the end panel, whose home button returns to
        // the main menu.
        step(43f);
        press("gui_home");
        step(0.1f);
        assertTrue(screen() instanceof _MainMenu);
    }
}
