/*
 * Plays the two-player janken game as player one against a JankenBT acting for the peer. The game
 * must send its hand as a numbered JData: id 1 with ROCK after 2.1 s, then id 2 one second later.
 * Each hand the peer sends must appear beside one of the game's, and the pair must be resolved
 * within 2 s.
 */
package com.lorsanix.umg.game.janken;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Json;
import com.lorsanix.umg.bluetooth.Peer;
import org.junit.Test;

public class JankenGame2PTest {
    final Json json = new Json();
    final JankenBT peerBT = new JankenBT();

    @Test
    public void handsAreExchangedEachSecondAndCollide() throws Exception {
        startAtMenu();
        Peer peer = Peer.play(1, peerBT, "Janken Battle");
        JankenGame game = first(JankenGame.class);
        step(2.1f);
        JData sent = json.fromJson(JData.class, peer.last(3, 101).msg);
        assertEquals(1, sent.id);
        assertEquals(EHand.ROCK, sent.type);
        step(1f);
        assertEquals(2, json.fromJson(JData.class, peer.last(3, 101).msg).id);

        EHand[] theirs = {EHand.SCISSORS, EHand.ROCK, EHand.PAPER};
        for (int i = 0; i < 3; i++) {
            // Each peer hand is numbered to match the game's hand. Scissors, rock and paper from
            // the peer must leave the score at 1 and the lives at 2.
            peerBT.sendData.set(i + 1, theirs[i]);
            peerBT.setToPlay();
            step(0.05f);
            assertEquals(1, game.left.size);
            assertEquals(1, game.right.size);
            step(2f);
            assertEquals(0, game.left.size);
        }
        assertEquals(1, game.score);
        assertEquals(2, game.lives);

        // After the peer's game over with score 3, the game's newest message is type 104.
        peerBT.setGameOver(3);
        step(0.1f);
        assertEquals(104, peer.sent.peek().type);
    }
}
