/*
 * Checks single-player flag scoring and timing. All five flags are touchable 0.6 s into the round.
 * Tapping flag 0 scores one and tapping flag 3 costs one. A tapped flag returns within 0.15 s, and
 * a flag left alone disappears once its ttl runs out.
 */
package com.lorsanix.umg.game.flags;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.lorsanix.umg.games.modules.GameOver;
import com.lorsanix.umg.utils.AllInfo;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FlagGameTest {
    FlagGame game;

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
    }

    @Before
    public void open() throws Exception {
        play("Capture the Flag");
        game = first(FlagGame.class);
        // The 0.6 s step gives the flags time to become touchable before any test taps them.
        step(0.6f);
    }

    @Test
    public void redFlagScoresAndTheRoundEndsAt40Seconds() throws Exception {
        for (int i = 0; i < 5; i++) assertTrue(game.flags[i].isTouchable());
        tap(game.flags[0]);
        assertEquals(1, game.score);
        assertFalse(game.flags[0].isTouchable());
        step(0.15f);
        assertTrue(game.flags[0].isTouchable());
        // The 42.5 s step runs past the end of the round. The round score must equal the single
        // point.
        step(42.5f);
        assertTrue(first(GameOver.class).isVisible());
        assertEquals(1, (int) AllInfo.roundScore);
    }

    @Test
    public void blueFlagLosesOneAndUntouchedFlagsAreMissed() throws Exception {
        // Flag 0 is moved off screen so that no tap lands on it while it times out.
        on(() -> { game.flags[0].setPosition(-200, -200); return null; });
        tap(game.flags[3]);
        assertEquals(-1, game.score);
        // After the tap on flag 3, nextTTL is 2. The next flag 0 appears within 0.5 s with a ttl
        // near 2, and 2 s later it is gone without changing the score.
        assertEquals(2, game.nextTTL);
        step(0.5f);
        assertTrue(game.flags[0].isTouchable());
        assertEquals(2, game.ttl, 0.1f);
        step(2f);
        assertFalse(game.flags[0].isTouchable());
        assertEquals(2, game.nextTTL);
        assertEquals(-1, game.score);
    }
}
