/*
 * Single-player Rock Pong screen: the player drags the left paddle, the right paddle moves itself,
 * and rocks appear at random spots for the ball to break. After super.update, update reads and
 * clears the ball's event and collects rocks the ball killed. Points gather in holding until the
 * ball hits a wall: the right wall adds them to score, and the left wall costs a life and drops
 * them. Rocks come from a Pool and are added to the screen, rockArray and the ball together; this
 * class releases them from the screen and rockArray.
 */
package com.lorsanix.umg.game.rockpong;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.lorsanix.image.UGAnimated;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.games.modules.HUD;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;

import java.util.Random;

public class PongGame extends MiniScreen {
    private final TextureAtlas atlas;
    protected final HUD hud;
    //ball
    protected Ball ball;
    //paddle
    protected Paddle right;
    protected Paddle left;
    //rocks
    protected Array<Rock> rockArray;
    protected Pool<Rock> rockPool;
    /**
     * Seconds until the next rock: 7 after reset, then 1 between rocks.
     */
    protected float deployTimer;

    //info
    public int score;
    public int lives;
    /**
     * Points at stake. Paddle combos and rock points add here until a wall hit adds them to score
     * or drops them.
     */
    public int holding;
    protected UGAnimated explosion;
    /**
     * sack and holdingTxt are not added as children; draw paints them after super.draw, so they
     * sit on top.
     */
    protected UGImage sack;
    protected UGText holdingTxt;

    public PongGame(TextureAtlas at, final HUD h) {
        atlas = at;
        hud = h;

        ball = new Ball(atlas.findRegion("ball_red"));
        ball.scaleByWidth(UGScreen.width20 * 0.8f);
        add(ball);

        right = new Paddle(atlas.findRegion("paddle"), ball);
        right.setSize(UGScreen.width20 * 0.5f, UGScreen.height10 * 2.5f);
        right.posRightCentre(UGScreen.right20, UGScreen.centreY);
        add(right);

        left = new Paddle(atlas.findRegion("paddle"), ball);
        left.setSize(UGScreen.width20 * 0.5f, UGScreen.height10 * 2.5f);
        left.posLeftCentre(UGScreen.width20, UGScreen.centreY);
        add(left);

        ball.setLeftPaddle(left);
        ball.setRightPaddle(right);

        rockArray = new Array<Rock>();

        rockPool = new Pool<Rock>() {
            @Override
            protected Rock newObject() {
                Rock rock = new Rock(atlas.findRegion("platform"));
                rock.scaleByWidth(UGScreen.width20 * 1.75f);
                return rock;
            }
        };

        explosion = new UGAnimated(atlas, "explosiongreen0", 5, 0.05f);
        explosion.scaleByWidth(UGScreen.width10);
        explosion.setLooping(false);
        explosion.setOff();
        add(explosion);
        // The HUD gets 3 lives here only when there is no Bluetooth link.
        if (!UMGGame.bluetooth.isConnected()) {
            hud.setLives(3);
        }
        sack = new UGImage(atlas.findRegion("sack"));
        sack.scaleByWidth(UGScreen.width20 * 1.3f);
        sack.posBottomCentre(UGScreen.centreX, UGScreen.height20);
        sack.alpha = 0.7f;

        holdingTxt = new UGText("00", AllFonts.troikaSmall, Color.LIGHT_GRAY);
        holdingTxt.setPosition(UGScreen.width10 * 2f, sack.getY());
    }

    @Override
    public void reset() {
        hud.updateLives(3);
        hud.updateScore(0);
        hud.scoreBox.alpha = 0.6f;
        holdingTxt.setText("");
        ball.reset();
        right.reset();
        right.setAutomatic();
        // Pooled rocks go back to the pool and off the screen. ball.reset above has already
        // emptied the ball's own list.
        for (Rock r : rockArray) {
            rockPool.free(r);
            remove(r);
        }
        rockArray.clear();
        deployTimer = 7;
        score = 0;
        lives = 3;
        holding = 0;
    }

    /**
     * Picks a random centre starting at 15% of the width and at height20. If the rock would
     * overlap the ball it is not placed, so that tick adds no rock and the timer still goes to 1
     * second.
     */
    public void deployRock() {
        Random rand = new Random();
        float pX = UGScreen.width * 0.15f + rand.nextFloat() * UGScreen.width10 * 7f;
        float pY = UGScreen.height20 + rand.nextFloat() * UGScreen.height10 * 9f;
        Rock r = rockPool.obtain();
        r.reset();
        r.posCentre(pX, pY);
        if (!ball.overlaps(r)) {
            add(r);
            rockArray.add(r);
            ball.registerCollidable(r);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        deployTimer -= delta;
        if (deployTimer <= 0) {
            deployRock();
            deployTimer = 1;
        }

        // Checked every frame: once lives reach zero, the score is saved and game over is
        // requested.
        if (lives <= 0) {
            AllInfo.setSingleScore(score);
            AllInfo.setState(EGameState.REQUEST_GAMEOVER);
        }

        switch (ball.event) {
            case Ball.WALL_HIT:
                // leftWall false means the ball got past the automatic right paddle, so the player
                // wins holding. For example, holding 12 and score 30 give a score of 42.
                if (!ball.leftWall) { //AI
                    score += holding;
                    hud.flashMsg("WIN", Color.YELLOW, holdingTxt);
                    AllSounds.playSound(ESFX.BIT_COIN);
                } else { //player
                    lives--;
                    hud.flashMsg("LOSS", Color.RED, holdingTxt);
                    AllSounds.playSound(ESFX.BIT_HURT);
                }
                holding = 0;
                // Clearing event to -1 makes each hit count once.
                ball.event = -1;
                hud.updateLives(lives);
                hud.updateScore(score);
                break;
            case Ball.PADDLE_HIT:
                AllSounds.playSound(ESFX.POP_1);
                // Combo n adds n, so five front hits in a row add 1+2+3+4+5 = 15.
                holding += ball.paddleCombo;
                if (ball.leftHit) {
                    hud.flashMsg("+" + ball.paddleCombo, Color.ORANGE, left.getRight(), ball.getCentreY());
                } else {
                    hud.flashMsg("+" + ball.paddleCombo, Color.ORANGE, right.getX(), ball.getCentreY());
                }
                ball.event = -1;
                break;
            default:
                break;
        }

        // Walking backwards lets removeIndex drop a rock without skipping the next one.
        for (int i = rockArray.size; --i >= 0; ) {
            Rock r = rockArray.get(i);
            if (r.dying) {
                AllSounds.playSound(ESFX.POP_1);
                explosion.reset();
                explosion.posCentre(r);
                explosion.setOn();
                // r.points is the ball's blockCombo at the hit, so rocks broken in a chain pay
                // more.
                holding += r.points;
                hud.flashMsg("+" + r.points, Color.GREEN, r);
                remove(r);
                rockPool.free(r);
                rockArray.removeIndex(i);
            }
        }
        // There is only one explosion, so a rock killed later restarts it at the new spot.
        if (explosion.isFinished()) {
            explosion.setOff();
        }
        holdingTxt.setText(Integer.toString(holding));
        holdingTxt.posCentreX(UGScreen.centreX);
    }

    @Override
    public void draw() {
        super.draw();
        sack.draw();
        holdingTxt.draw();
    }

    @Override
    public boolean touchDown(float x, float y) {
        IBluetooth bt = UMGGame.bluetooth;
        // In a Bluetooth match the left paddle is not moved here.
        if (!bt.isConnected())
            left.posCentreY(y);
        return super.touchDown(x, y);
    }

    @Override
    public boolean touchDrag(float x, float y) {
        IBluetooth bt = UMGGame.bluetooth;
        if (!bt.isConnected())
            left.posCentreY(y);
        return super.touchDrag(x, y);
    }
}
