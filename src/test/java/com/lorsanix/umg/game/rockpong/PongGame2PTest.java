/*
 * Runs two-player Rock Pong with the peer's side built in the test: its own Ball, two Paddles and
 * a PongBT, whose outgoing data peer.talk supplies. Player one must follow the peer's paddle and
 * send ball and rock positions as fractions of the screen. It must also send the final scores as
 * text on GAME_END, and do so again after a restart. Player two must place the ball and rocks it
 * receives, move and report its right paddle, and take the peer's end scores swapped.
 */
package com.lorsanix.umg.game.rockpong;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Json;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.Peer;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.utils.AllInfo;
import org.junit.BeforeClass;
import org.junit.Test;

public class PongGame2PTest {
    final Json json = new Json();
    PongBT peerBT;
    Ball peerBall;
    Paddle peerPaddle;
    PongGame2P game;
    Peer peer;

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
    }

    /**
     * The Peer is installed as UMGGame.bluetooth before play, so the game starts against it. The
     * peer's objects reuse the game's regions. peerBT is reset and set active before peer.talk
     * starts asking it for data.
     */
    void open(int number) throws Exception {
        peer = new Peer(number);
        UMGGame.bluetooth = peer;
        play("Rock Pong");
        game = first(PongGame2P.class);
        peerBall = new Ball(game.ball.region);
        peerPaddle = new Paddle(game.right.region, peerBall);
        peerBT = new PongBT(peerBall, peerPaddle, new Paddle(game.left.region, peerBall));
        peerBT.reset();
        peerBT.setGameActive();
        peer.talk = () -> peerBT.getSendData(new BTData());
    }

    @Test
    public void playerOneSendsBallAndRocksAsFractionsAndTheEndScores() throws Exception {
        open(1);
        // The peer's paddle at half height must show up as the game's right paddle at the same
        // height, within 1 px.
        peerPaddle.posY(UGScreen.height * 0.5f);
        step(4.2f);
        assertEquals(UGScreen.height * 0.5f, game.right.getY(), 1f);
        assertTrue(game.rockArray.size > 0);
        step(0.1f);
        PongData data = json.fromJson(PongData.class, peer.last(3, 101).msg);
        // The ball's x is sent as a fraction of the width, and each rock's x and y as fractions of
        // the width and height.
        assertEquals(game.ball.getX() / UGScreen.width, data.x, 0.02f);
        Rock rock = game.rockArray.first();
        assertEquals(rock.getX() / UGScreen.width, data.rocks.first().x, 0.001f);
        assertEquals(rock.getY() / UGScreen.height, data.rocks.first().y, 0.001f);

        // Setting lives to 0 ends the game. The message holds both scores as floats joined by a
        // comma, and AllInfo keeps 6 for the player and 2 for the opponent.
        on(() -> { game.score = 6; game.oppScore = 2; game.lives = 0; return null; });
        step(0.1f);
        assertEquals("6.0,2.0", peer.last(3, PongBT.GAME_END).msg);
        assertEquals(6, AllInfo.scorePlayer.score, 0);
        assertEquals(2, AllInfo.scoreOpponent.score, 0);

        step(3f);
        press("gui_restart");
        press("PLAY");
        // After the restart, a ball filling the whole screen during deploy must leave pbt.rocks
        // empty.
        on(() -> { game.ball.setPosition(0, 0); game.ball.setSize(UGScreen.width, UGScreen.height); game.deploy(); return null; });
        assertEquals(0, game.pbt.rocks.size);
        on(() -> { game.score = 1; game.lives = 0; return null; });
        step(0.1f);
        // The new round reports 1 and 0, not the earlier 6 and 2.
        assertEquals("1.0,0.0", peer.last(3, PongBT.GAME_END).msg);
    }

    @Test
    public void playerTwoPlacesBallAndRocksAndMovesTheRightPaddle() throws Exception {
        open(2);
        // The peer's ball at 30% of the width and 60% of the height, and its rock at 50% of the
        // width, must appear at the same pixels within 1 px.
        peerBall.setPosition(UGScreen.width * 0.3f, UGScreen.height * 0.6f);
        RockData rock = new RockData();
        rock.setData(7, UGScreen.width * 0.5f, UGScreen.height * 0.4f);
        peerBT.addRock(rock);
        step(0.1f);
        assertEquals(UGScreen.width * 0.3f, game.ball.getX(), 1f);
        assertEquals(UGScreen.height * 0.6f, game.ball.getY(), 1f);
        assertEquals(1, game.rockArray.size);
        assertEquals(UGScreen.width * 0.5f, game.rockArray.first().getX(), 1f);

        // A drag at 80% of the width from half height to 70% moves the right paddle's centre to
        // 70%. The next type 101 message carries the paddle's y over the height.
        drag(UGScreen.width * 0.8f, UGScreen.height * 0.5f, UGScreen.width * 0.8f, UGScreen.height * 0.7f);
        step(0.05f);
        assertEquals(UGScreen.height * 0.7f, game.right.getCentreY(), 1f);
        PongData sent = json.fromJson(PongData.class, peer.last(3, 101).msg);
        assertEquals(game.right.getY() / UGScreen.height, sent.pY, 0.01f);

        // The peer's end scores arrive swapped: 3 for the player, 5 for the opponent, and the
        // state leaves PLAYING.
        peerBT.setGameEnd(5, 3);
        step(0.05f);
        assertEquals(3, AllInfo.scorePlayer.score, 0);
        assertEquals(5, AllInfo.scoreOpponent.score, 0);
        assertNotEquals(EGameState.PLAYING, AllInfo.state);
    }
}
