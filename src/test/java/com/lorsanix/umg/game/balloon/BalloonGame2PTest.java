/*
 * Plays the two-player balloon game through Peer against a BalloonBT that acts for the other
 * device. Each test reads what the game sent from peer, passes it to peerBT.handle, then sets
 * peerBT fields and steps time so the game picks them up. Player one must send a 50-entry pattern,
 * share pops and copy the peer's lives. Player two must load a pattern it receives. A game over
 * must write both scores into the stored two-player table. startAtMenu runs once per class, and
 * each test calls open first so that peer and game are set.
 */
package com.lorsanix.umg.game.balloon;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.Peer;
import com.lorsanix.umg.data.SaveData;
import com.lorsanix.umg.games.modules.GameOver;
import org.junit.BeforeClass;
import org.junit.Test;

public class BalloonGame2PTest {
    /**
     * One Json serves both ways: it decodes messages the game sent and encodes data handed to
     * peerBT.
     */
    final Json json = new Json();
    final BalloonBT peerBT = new BalloonBT();
    BalloonGame2P game;
    Peer peer;

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
    }

    /**
     * The number passed to Peer.play picks whether the game plays as player one or player two.
     * game and peer stay null until this runs.
     */
    void open(int number) throws Exception {
        peer = Peer.play(number, peerBT, "Balloons");
        game = first(BalloonGame2P.class);
    }

    @Test
    public void playerOneSendsThePatternAndPopsAndLivesAreShared() throws Exception {
        open(1);
        step(0.1f);
        // The pattern comes from the last type 102 message the game sent, and it must decode to 50
        // entries.
        BTData sent = peer.last(3, 102);
        Array<?> pattern = json.fromJson(Array.class, sent.msg);
        assertEquals(50, pattern.size);
        peerBT.handle(sent);
        assertTrue(peerBT.newPattern);
        // The game's newest message becomes type 101 only once peerBT reports the pattern as
        // received.
        peerBT.setReceivedPattern();
        step(0.4f);
        assertEquals(101, peer.sent.peek().type);
        assertEquals(100, game.balloons.first().ID);

        // After 3.3 s more, balloon index 10 is expected to be built from the pattern's first
        // entry, so their IDs match.
        step(3.3f);
        Balloon firstMade = game.balloons.get(10);
        assertEquals(((PatternData) pattern.first()).ID, firstMade.ID);

        Balloon mine = game.balloons.first();
        mine.posCentre(400, 240);
        // Clearing peer.sent before the tap makes sent.first() the message the tap produced, which
        // must list this balloon's ID as popped.
        peer.sent.clear();
        tap(mine);
        BalloonData data = json.fromJson(BalloonData.class, peer.sent.first().msg);
        assertTrue(data.poppedArray.contains(mine.ID));

        Balloon theirs = game.balloons.get(1);
        // peerBT takes the game's latest message, then reports two pops and one life left. A
        // single 0.05 s step later, both balloons must be inactive and lives must be 1.
        peerBT.handle(peer.sent.peek());
        peerBT.sendPopped.add(firstMade.ID);
        peerBT.sendPopped.add(theirs.ID);
        peerBT.livesLeft = 1;
        step(0.05f);
        assertFalse(firstMade.isActive());
        assertFalse(theirs.isActive());
        assertEquals(1, game.lives);

        // After the peer's game over with score 4, the game's newest message is type 104.
        peerBT.setGameOver(4);
        step(0.1f);
        assertEquals(104, peer.sent.peek().type);
    }

    @Test
    public void playerTwoLoadsThePatternItIsSent() throws Exception {
        open(2);
        Array<PatternData> pattern = new Array<PatternData>();
        for (int i = 0; i < 20; i++) {
            PatternData p = new PatternData();
            p.ID = 500 + i;
            p.x = i / 20f;
            p.angle = 90;
            p.colour = EBalloon.BLUE;
            pattern.add(p);
        }
        peerBT.sendPattern(json.toJson(pattern, Array.class));
        step(0.1f);
        assertEquals(103, peer.sent.peek().type);
        assertEquals(30, game.pattern.size + game.balloons.size);
        assertNull(peer.last(3, 102));
        peerBT.handle(peer.sent.peek());
        peerBT.dCount = 15;
        step(0.1f);
        assertEquals(504, game.balloons.peek().ID);
    }

    @Test
    public void gameOverShowsBothScoresAndSavesTheTwoPlayerTable() throws Exception {
        // Seeds the Balloons2P table with one entry scoring 2 and nine blank rows, so the new
        // scores have something to rank against.
        SaveData[] table = new SaveData[10];
        for (int i = 0; i < 10; i++) table[i] = new SaveData("-", "-", 0);
        table[0] = new SaveData("Old name", "AA:BB:CC", 2);
        Gdx.app.getPreferences("Scores").putString("Balloons2P", json.toJson(table)).flush();
        open(1);
        step(0.1f);
        // The local score of 9 and the peer's 4 both beat the stored 2.
        on(() -> { game.points = 9; return null; });
        peerBT.setGameOver(4);
        step(3f);
        GameOver over = first(GameOver.class);
        assertTrue(over.isVisible());
        Array<String> shown = new Array<String>();
        // Collects the text of every UGText on the GameOver screen so the two score labels can be
        // found.
        for (IUGViewable v : over.viewables) if (v instanceof UGText) shown.add(((UGText) v).getText());
        assertTrue(shown.toString(), shown.contains("Your Score\n9", false));
        assertTrue(shown.contains("Rival\n4", false));
        // The expected order is 9 under "Me" and "11:22:33", then the rival's 4, then the stored
        // 2, which is now expected under the name "Rival".
        SaveData[] saved = json.fromJson(SaveData[].class, Gdx.app.getPreferences("Scores").getString("Balloons2P"));
        assertEquals("Me", saved[0].name);
        assertEquals("11:22:33", saved[0].mac);
        assertEquals(9, saved[0].score, 0);
        assertEquals("Rival", saved[1].name);
        assertEquals(4, saved[1].score, 0);
        assertEquals("Rival", saved[2].name);
        assertEquals(2, saved[2].score, 0);
    }
}
