/*
 * Checks single-player balloon rules by tapping, dragging and stepping time. Popping a balloon
 * scores its points. A black balloon costs five points and a life when tapped, and a life when it
 * escapes at the top, but nothing when dragged down. A coin turns active balloons gold, and a
 * level-up sets a new levelPoints. Each test starts a fresh round through open.
 */
package com.lorsanix.umg.game.balloon;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.lorsanix.resources.UGScreen;
import com.lorsanix.umg.games.modules.GameOver;
import com.lorsanix.umg.utils.AllInfo;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BalloonGameTest {
    BalloonGame game;

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
    }

    @Before
    public void open() throws Exception {
        play("Balloons");
        game = first(BalloonGame.class);
    }

    /**
     * Any type other than BLACK or COIN goes through deployNormal, so only those two types change
     * which deploy runs. The newest balloon is returned, already centred.
     */
    Balloon deploy(EBalloon type) throws Exception {
        return on(() -> {
            if (type == EBalloon.BLACK) game.deployBlack();
            else if (type == EBalloon.COIN) game.deployCoin();
            else game.deployNormal();
            return centre(game.balloons.peek());
        });
    }

    /**
     * pos is set to the new top-centre point as well as moving the balloon, so both position
     * values agree on the screen centre.
     */
    static Balloon centre(Balloon b) {
        b.posCentre(UGScreen.centreX, UGScreen.centreY);
        b.pos.set(b.getCentreX(), b.getTop());
        return b;
    }

    @Test
    public void popsScoreByColourAndNoLivesLeftEndsTheRound() throws Exception {
        step(1.1f);
        Balloon b = game.balloons.first();
        int points = b.points;
        assertTrue(points > 0);
        // Tapping the centred balloon must add exactly its own points and hide it.
        tap(centre(b));
        assertEquals(points, game.points);
        assertFalse(b.isVisible());
        // With no more taps for 150 s, balloons escape until lives run out. The round score is
        // just the one pop.
        step(150f);
        assertTrue(first(GameOver.class).isVisible());
        assertEquals(points, (int) AllInfo.roundScore);
    }

    @Test
    public void blackBalloonsCostALifeWhenTappedOrEscapedButNotWhenDraggedDown() throws Exception {
        Balloon black = deploy(EBalloon.BLACK);
        assertEquals(-5, black.points);
        tap(black);
        assertEquals(2, game.lives);
        assertEquals(-5, game.points);

        black = deploy(EBalloon.BLACK);
        // A drag down by 30% of the screen height gives the black balloon a downward speed. After
        // 5 s the lives and points are unchanged.
        drag(black.getCentreX(), black.getCentreY(), black.getCentreX(), black.getCentreY() - UGScreen.height * 0.3f);
        assertTrue(black.mov.y < 0);
        step(5f);
        assertEquals(2, game.lives);
        assertEquals(-5, game.points);

        black = deploy(EBalloon.BLACK);
        // With its top one pixel below the screen top, the black balloon escapes within 1 s and
        // takes a second life.
        black.posTop(UGScreen.height - 1);
        black.pos.set(black.getCentreX(), black.getTop());
        step(1f);
        assertEquals(1, game.lives);
    }

    @Test
    public void coinTurnsRisingBalloonsGoldAndLevelsRaiseTheBar() throws Exception {
        // The red balloon is placed at height10 before the coin, so a rising balloon exists for
        // the coin to turn gold.
        deploy(EBalloon.RED).posY(UGScreen.height10);
        Balloon coin = deploy(EBalloon.COIN);
        tap(coin);
        step(0.05f);
        for (Balloon b : game.balloons)
            if (b.isActive()) assertEquals(EBalloon.GOLD, b.type);
        Balloon gold = game.balloons.first();
        tap(centre(gold));
        // A gold pop scores 10.
        assertEquals(10, game.points);

        // Setting points to 20 must move the game to level 1, with levelPoints 47.
        on(() -> { game.points = 20; return null; });
        step(0.05f);
        assertEquals(1, game.level);
        assertEquals(47, game.levelPoints);
    }
}
