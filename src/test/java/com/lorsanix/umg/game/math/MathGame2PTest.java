/*
 * Runs two-player Quick Math against a MathBTHandler acting for the peer. Player one must send 100
 * sums and ask the first. On the peer's PopData it hides the popped answer, tints the question
 * cyan, then asks the next sum with its answer at nextIndex. Player two must ask the sums it
 * receives and report its own correct tap as PopData.
 */
package com.lorsanix.umg.game.math;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.Peer;
import com.lorsanix.umg.games.modules.GameEnd;
import org.junit.BeforeClass;
import org.junit.Test;

public class MathGame2PTest {
    final Json json = new Json();
    final MathBTHandler peerBT = new MathBTHandler();
    MathGame game;
    Peer peer;

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
    }

    void open(int number) throws Exception {
        peer = Peer.play(number, peerBT, "Quick Math");
        game = first(MathGame.class);
    }

    /**
     * Builds the question text the game should show, for example "0 + 9" for Sum(0, 9).
     */
    String sum(Sum s) {
        return s.num1 + " + " + s.num2;
    }

    @Test
    public void playerOneSendsItsSumsAndThePeersPopChoosesTheNextAnswer() throws Exception {
        open(1);
        step(0.1f);
        BTData sent = peer.last(3, 102);
        Array<?> sums = json.fromJson(Array.class, sent.msg);
        assertEquals(100, sums.size);
        peerBT.handle(sent);
        step(0.3f);
        assertEquals(sum((Sum) sums.first()), game.question.question.getText());

        // The pop carries the current sumID so that it refers to the question on screen. popIndex
        // 2 is the answer to hide, and nextIndex 3 is where the next sum's answer must appear.
        PopData pop = new PopData();
        pop.popID = game.sumID;
        pop.popIndex = 2;
        pop.nextIndex = 3;
        peerBT.popStr = json.toJson(pop);
        step(0.1f);
        assertFalse(game.answers.get(2).isVisible());
        assertEquals(Color.CYAN, game.question.question.getColor());
        step(0.2f);
        Sum next = (Sum) sums.get(1);
        assertEquals(sum(next), game.question.question.getText());
        assertEquals(Integer.toString(next.num1 + next.num2), game.answers.get(3).answerTxt.getText());

        // The round must reach GameEnd within 45 s more.
        step(45f);
        assertTrue(first(GameEnd.class).isVisible());
    }

    @Test
    public void playerTwoAsksThePeersSumsAndSendsItsPops() throws Exception {
        open(2);
        Array<Sum> sums = new Array<Sum>();
        // Every sum adds to 9, so the next answer text after a pop must read "9".
        for (int i = 0; i < 10; i++) sums.add(new Sum(i, 9 - i));
        peerBT.sendPattern(json.toJson(sums, Array.class));
        step(0.4f);
        assertEquals("0 + 9", game.question.question.getText());
        peer.sent.clear();
        tap(game.answers.get(game.correctIndex));
        PopData pop = json.fromJson(PopData.class, peer.last(3, 101).msg);
        assertEquals(game.sumID, pop.popID);
        // A correct tap made at once earns 7 points.
        assertEquals(7, game.points);
        step(0.3f);
        assertEquals("1 + 8", game.question.question.getText());
        assertEquals(Integer.toString(9), game.answers.get(pop.nextIndex).answerTxt.getText());
    }
}
