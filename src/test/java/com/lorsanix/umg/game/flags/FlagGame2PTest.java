/*
 * Runs the two-player flag game with a FlagBT acting for the peer. Player one must send 90
 * FlagPattern entries and place flag 0 from each pattern's first two values. It must move to the
 * next pattern after the peer reports a hit and wrap back after the last. Player two must show a
 * pattern it receives and report its own hit as FlagData.
 */
package com.lorsanix.umg.game.flags;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.umg.bluetooth.Peer;
import org.junit.BeforeClass;
import org.junit.Test;

public class FlagGame2PTest {
    final Json json = new Json();
    final FlagBT peerBT = new FlagBT();
    FlagGame game;
    Peer peer;

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
    }

    void open(int number) throws Exception {
        peer = Peer.play(number, peerBT, "Capture the Flag");
        game = first(FlagGame.class);
    }

    /**
     * The first two pattern values are fractions of the screen width and height, offset by width10
     * and height10, checked to half a pixel. For example, values[0] of 0.5 means x = 0.5 × width +
     * width10.
     */
    void assertAt(FlagPattern p) {
        assertEquals(p.values[0] * UGScreen.width + UGScreen.width10, game.flags[0].getX(), 0.5f);
        assertEquals(p.values[1] * UGScreen.height + UGScreen.height10, game.flags[0].getY(), 0.5f);
    }

    @Test
    public void playerOneSendsNinetyPatternsAndThePeersHitClearsTheFlags() throws Exception {
        open(1);
        step(0.1f);
        // The patterns sent to the peer are held in peerBT.patternStr after handling.
        peerBT.handle(peer.last(3, 102));
        Array<FlagPattern> patterns = json.fromJson(Array.class, FlagPattern.class, peerBT.patternStr);
        assertEquals(90, patterns.size);
        peerBT.setToReceived();
        step(0.6f);
        assertTrue(game.flags[0].isTouchable());
        assertAt(patterns.get(0));
        // setGameData(1, true) reports a peer hit. Within 0.05 s flag 0 is untouchable and
        // deployID is 1. 0.15 s later the flag stands at pattern 1.
        peerBT.setGameData(1, true);
        step(0.05f);
        assertFalse(game.flags[0].isTouchable());
        assertEquals(1, game.deployID);
        step(0.15f);
        assertAt(patterns.get(1));
        // Starting from pattern 1, 89 taps reach index 90, which wraps to index 0 of the 90
        // patterns.
        for (int i = 0; i < 89; i++) {
            tap(game.flags[0]);
            step(0.15f);
        }
        assertAt(patterns.get(0));
    }

    @Test
    public void playerTwoDeploysThePeersPattern() throws Exception {
        open(2);
        Array<FlagPattern> patterns = new Array<FlagPattern>();
        for (int i = 0; i < 90; i++) {
            FlagPattern p = new FlagPattern();
            // Every pattern is the same, so flag 0 must sit at 0.5 of the width plus width10 and
            // 0.25 of the height plus height10.
            p.values = new float[] {0.5f, 0.25f, 0.1f, 0.1f, 0.2f, 0.2f, 0.3f, 0.3f, 0.4f, 0.4f};
            patterns.add(p);
        }
        peerBT.setToSend(json.toJson(patterns, Array.class));
        step(0.1f);
        assertEquals(101, peer.sent.peek().type);
        step(0.6f);
        assertAt(patterns.first());
        // Clearing sent leaves only what the tap produces. Its last type 101 message must carry
        // currentID 1 and lastHit true.
        peer.sent.clear();
        tap(game.flags[0]);
        FlagData data = json.fromJson(FlagData.class, peer.last(3, 101).msg);
        assertEquals(1, data.currentID);
        assertTrue(data.lastHit);
    }
}
