/*
 * Checks single-player janken. Pressing the button that beats the leading hand breaks it and
 * scores one. A hand that reaches the player changes the score or lives depending on the selected
 * hand. Without input, lives run out within 240 s. Each test starts a fresh round through open.
 */
package com.lorsanix.umg.game.janken;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.lorsanix.umg.games.modules.GameOver;
import com.lorsanix.umg.utils.AllInfo;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class JankenGameTest {
    JankenGame game;

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
    }

    @Before
    public void open() throws Exception {
        play("Janken Battle");
        game = first(JankenGame.class);
    }

    /**
     * Steps in 0.1 s slices until a leading hand exists and is active. It then zeroes levelCounter
     * and, unless type is null, forces that hand's type.
     */
    JanHand next(EHand type) throws Exception {
        while (game.active.size == 0 || !game.active.first().isActive()) step(0.1f);
        return on(() -> {
            game.levelCounter = 0;
            JanHand h = game.active.first();
            if (type != null) h.type = type;
            return h;
        });
    }

    /**
     * Steps in 0.05 s slices until the hand stops being active, whether it reached the player or
     * was broken.
     */
    void reach(JanHand h) throws Exception {
        while (h.isActive()) step(0.05f);
    }

    /**
     * Maps a hand to the button name that beats it: paper beats rock and scissors beat paper. Any
     * other hand gets "b_rock".
     */
    static String beats(EHand h) {
        return h == EHand.ROCK ? "b_paper" : h == EHand.PAPER ? "b_scissors" : "b_rock";
    }

    @Test
    public void theBeatingButtonBreaksTheLeadingHandUntilLivesRunOut() throws Exception {
        JanHand h = next(null);
        press(beats(h.type));
        assertFalse(h.isActive());
        assertEquals(1, game.score);
        step(240f);
        assertEquals(0, game.lives);
        assertTrue(first(GameOver.class).isVisible());
        assertEquals(game.score, (int) AllInfo.roundScore);
    }

    @Test
    public void handsReachingYoursWinDrawOrCostALife() throws Exception {
        // With rock selected, pressing rock against a rock hand leaves it active. When it arrives
        // the score drops to -1. A scissors hand then brings the score back to 0, a paper hand
        // takes a life, and no hand is left active.
        press("b_rock");
        JanHand h = next(EHand.ROCK);
        press("b_rock");
        assertTrue(h.isActive());
        assertEquals(0, game.score);
        reach(h);
        assertEquals(-1, game.score);
        reach(next(EHand.SCISSORS));
        assertEquals(0, game.score);
        reach(next(EHand.PAPER));
        assertEquals(2, game.lives);
        assertEquals(0, game.active.size);
    }
}
