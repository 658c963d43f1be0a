/*
 * Checks single-player Rock Pong by setting the ball and paddles directly. The left paddle follows
 * a drag, and three balls past it end the round at zero. Rocks first appear between 6.9 s and 9.1
 * s. A rock the ball breaks is held, then banked as a point when the ball passes the right paddle.
 * The right paddle follows the ball. Each test starts a fresh round through open.
 */
package com.lorsanix.umg.game.rockpong;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.lorsanix.resources.UGScreen;
import com.lorsanix.umg.games.modules.GameOver;
import com.lorsanix.umg.utils.AllInfo;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PongGameTest {
    PongGame game;

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
    }

    @Before
    public void open() throws Exception {
        play("Rock Pong");
        game = first(PongGame.class);
    }

    /**
     * Centres the ball at (x, y) with horizontal speed velX and no vertical speed. A negative velX
     * sends it toward the left paddle.
     */
    void aim(float x, float y, float velX) throws Exception {
        on(() -> {
            game.ball.posCentre(x, y);
            game.ball.velX = velX;
            game.ball.velY = 0;
            return null;
        });
    }

    @Test
    public void paddleFollowsTheTouchAndThreeLostBallsEndTheRound() throws Exception {
        drag(UGScreen.width * 0.3f, UGScreen.height * 0.5f, UGScreen.width * 0.3f, UGScreen.height * 0.8f);
        assertEquals(UGScreen.height * 0.8f, game.left.getCentreY(), 1f);
        for (int i = 0; i < 3; i++) {
            // Each pass lifts the left paddle to the top and fires the ball left from 30% of the
            // width at a speed of -width. It passes within 0.5 s and costs one life, so three
            // passes reach 0 lives.
            on(() -> { game.left.posY(UGScreen.height); return null; });
            aim(UGScreen.width * 0.3f, UGScreen.centreY, -UGScreen.width);
            step(0.5f);
        }
        assertEquals(0, game.lives);
        step(3f);
        assertTrue(first(GameOver.class).isVisible());
        assertEquals(0, (int) AllInfo.roundScore);
    }

    @Test
    public void rocksComeAfterSevenSecondsAndBrokenOnesAreBankedPastTheRightPaddle() throws Exception {
        // The ball waits still off the screen, so it neither breaks nor blocks a rock nor loses a life.
        aim(-UGScreen.width, UGScreen.centreY, 0);
        step(6.9f);
        assertEquals(0, game.rockArray.size);
        step(2.2f);
        assertTrue(game.rockArray.size >= 1);
        Rock rock = game.rockArray.first();
        on(() -> {
            // Every other rock is moved off screen and the right paddle is raised. holding, score
            // and blockCombo are zeroed so the counts checked below start from zero.
            for (Rock r : game.rockArray) if (r != rock) r.posX(-UGScreen.width);
            rock.posCentre(UGScreen.centreX, UGScreen.centreY);
            game.right.posY(UGScreen.height);
            game.holding = game.score = game.ball.blockCombo = 0;
            return null;
        });
        int lives = game.lives;
        // The ball starts one ball-width left of the rock, level with its centre, moving right at
        // 40% of the width. Within 0.1 s it breaks the rock and holding becomes 1.
        aim(rock.getX() - game.ball.getWidth(), rock.getCentreY(), UGScreen.width * 0.4f);
        step(0.1f);
        assertEquals(1, game.holding);
        on(() -> { game.right.posY(UGScreen.height); return null; });
        // Moving right from 90% of the width, with the right paddle still raised, the ball passes
        // it within 0.2 s. The held rock turns into 1 point, holding drops to 0, and no life is
        // lost.
        aim(UGScreen.width * 0.9f, UGScreen.centreY, UGScreen.width);
        step(0.2f);
        assertEquals(1, game.score);
        assertEquals(0, game.holding);
        assertEquals(lives, game.lives);
    }

    @Test
    public void rightPaddleFollowsTheBall() throws Exception {
        // With the right paddle at the bottom and the still ball near the top, the paddle's top
        // must reach the ball's centre within 2 s.
        on(() -> { game.right.posY(0); return null; });
        aim(UGScreen.width * 0.5f, UGScreen.height * 0.9f, 0);
        step(2f);
        assertTrue(game.right.getTop() >= game.ball.getCentreY());
    }
}
