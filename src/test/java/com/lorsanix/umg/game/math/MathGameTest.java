/*
 * Checks single-player Quick Math. Each question has four distinct answers, one of them equal to
 * the sum. Gains and losses shrink the longer the player waits, and answers are untouchable for a
 * short pause after each tap. The round ends between 58.5 s and 61.7 s after it starts. Each test
 * starts a fresh round through open.
 */
package com.lorsanix.umg.game.math;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.lorsanix.umg.games.modules.GameOver;
import com.lorsanix.umg.utils.AllInfo;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MathGameTest {
    MathGame game;

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
    }

    @Before
    public void open() throws Exception {
        play("Quick Math");
        game = first(MathGame.class);
    }

    /**
     * Splits the question on " + " and adds both parts, so the text must be "a + b" with single
     * spaces.
     */
    int sum() {
        String[] q = game.question.question.getText().split(" \\+ ");
        return Integer.parseInt(q[0]) + Integer.parseInt(q[1]);
    }

    /**
     * Picks the next index after correctIndex modulo 4, for example 3 → 0. This is always a wrong
     * answer because the four answers differ.
     */
    int wrongIndex() {
        return (game.correctIndex + 1) % 4;
    }

    @Test
    public void rightAnswerScoresAndRoundEndsAt59Seconds() throws Exception {
        tap(game.answers.get(game.correctIndex));
        assertEquals(7, game.points);
        step(58.5f);
        assertFalse(first(GameOver.class).isVisible());
        step(3.2f);
        assertTrue(first(GameOver.class).isVisible());
        assertEquals(7, (int) AllInfo.roundScore);
    }

    @Test
    public void answersAreDistinctAndOneIsTheSum() throws Exception {
        for (int round = 0; round < 5; round++) {
            Set<String> shown = new HashSet<String>();
            for (AnswerBubble b : game.answers) shown.add(b.answerTxt.getText());
            // A set of size 4 shows that no two answer texts repeat.
            assertEquals(4, shown.size());
            assertEquals(Integer.toString(sum()), game.answers.get(game.correctIndex).answerTxt.getText());
            tap(game.answers.get(wrongIndex()));
            step(0.25f);
        }
    }

    @Test
    public void gainsAndLossesFallWithTime() throws Exception {
        // After the 0.25 s pause, waiting 0 s gains 7 and loses 5, waiting 1.2 s gains 3 and loses
        // 3, and waiting 1.6 s gains 1 and loses 1.
        int[] gains = {7, 3, 1}, losses = {5, 3, 1};
        float[] waits = {0f, 1.2f, 1.6f};
        for (int i = 0; i < 3; i++) {
            step(waits[i]);
            int before = game.points;
            tap(game.answers.get(game.correctIndex));
            assertEquals(gains[i], game.points - before);
            step(0.1f);
            // Answers are untouchable 0.1 s after a correct tap and touchable again by 0.25 s.
            assertFalse(game.answers.get(0).isTouchable());
            step(0.15f);
            assertTrue(game.answers.get(0).isTouchable());
            step(waits[i]);
            before = game.points;
            tap(game.answers.get(wrongIndex()));
            assertEquals(-losses[i], game.points - before);
            step(0.25f);
        }
    }
}
