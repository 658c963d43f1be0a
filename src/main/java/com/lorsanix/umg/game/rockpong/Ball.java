/*
 * Moves a ball each frame by its velocity and bounces it off the screen edges, off registered Rock
 * objects and off two Paddle references. It reports what happened through public fields that the
 * owning screen reads and then clears. setLeftPaddle and setRightPaddle must be called before
 * update, because update may use both paddles. reset then places the ball and gives it its base
 * speed. Rocks join through registerCollidable; a rock the ball hits gets a combo score in points,
 * is killed and leaves the list.
 */
package com.lorsanix.umg.game.rockpong;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.resources.UGScreen;

public class Ball extends UGImage implements IUGUpdatable {
    /**
     * Values of event; event holds -1 when nothing has happened since the owner last cleared it.
     */
    public static final int WALL_HIT = 0;
    public static final int PADDLE_HIT = 1;
    /**
     * Velocity in pixels per second, scaled by delta in update; the sign of each axis is the
     * direction that resetSpeed keeps.
     */
    public float velX;
    public float velY;
    /**
     * Rocks tested in each update. A hit rock is removed here, and reset empties the list.
     */
    protected Array<Rock> collidables = new Array<Rock>();
    //events
    public int event;
    /**
     * True when the last WALL_HIT was on the left edge, false when it was on the right; it is read
     * only while event is WALL_HIT.
     */
    public boolean leftWall;
    /**
     * Same as leftWall, but for which paddle made the last PADDLE_HIT.
     */
    public boolean leftHit;
    /**
     * Front paddle hits since the last wall hit or reset. Once it passes 10, each front hit also
     * speeds up velY.
     */
    public int paddleCombo;
    /**
     * Rocks hit since the last front paddle hit, wall hit or reset. Each rock gets the new count
     * as its points, so the third rock in a row is worth 3.
     */
    public int blockCombo;
    //referance to paddles
    protected Paddle leftPaddle;
    protected Paddle rightPaddle;

    public Ball(TextureRegion textureRegion) {
        super(textureRegion);
    }

    /**
     * Zeroing velX and velY before resetSpeed makes both signs count as positive, so a new ball
     * always starts toward larger x and y. leftWall and leftHit are left as they were.
     */
    public void reset() {
        posCentre(UGScreen.width * 0.25f, UGScreen.centreY);
        collidables.clear();
        velX = 0;
        velY = 0;
        paddleCombo = 0;
        blockCombo = 0;
        event = -1;
        resetSpeed();
    }

    /**
     * Keeps each axis's sign, with zero counting as positive, and sets the size back to 40% of the
     * screen. On a 1000 by 600 screen that gives 400 and 240 pixels per second.
     */
    public void resetSpeed() {
        velX = (velX >= 0f ? UGScreen.width * 0.4f : -UGScreen.width * 0.4f);
        velY = (velY >= 0f ? UGScreen.height * 0.4f : -UGScreen.height * 0.4f);
    }

    public void registerCollidable(Rock obj) {
        collidables.add(obj);
    }

    public void setLeftPaddle(Paddle p) {
        leftPaddle = p;
    }

    public void setRightPaddle(Paddle p) {
        rightPaddle = p;
    }

    @Override
    public void update(float delta) {

        boolean collision;

        // X and Y are moved and checked separately, so a corner hit can bounce both axes in one
        // frame.
        posX(getX() + velX * delta);

        // The ball is placed 1 pixel inside the edge and velX is flipped before resetSpeed,
        // because resetSpeed keeps the sign it finds.
        if (velX < 0f && getX() <= 0) {
            posX(1f);
            velX *= -1f;
            resetSpeed();
            paddleCombo = 0;
            blockCombo = 0;
            event = WALL_HIT;
            leftWall = true;
        } else if (velX > 0f && getRight() >= UGScreen.width) {
            posRight(UGScreen.width - 1f);
            velX *= -1f;
            resetSpeed();
            // Only the right wall does this: each time the ball gets past the right paddle, that
            // paddle speeds up.
            rightPaddle.incSpeed();
            paddleCombo = 0;
            blockCombo = 0;
            event = WALL_HIT;
            leftWall = false;
        }

        posY(getY() + velY * delta);

        // Top and bottom edges only bounce the ball; they set no event and leave the combos and
        // speed alone.
        if (velY < 0f && getY() <= 0) {
            posY(1f);
            velY *= -1f;
        } else if (velY > 0f && getTop() >= UGScreen.height) {
            posTop(UGScreen.height - 1f);
            velY *= -1f;
        }

        // The loop walks backwards, so removing a hit rock from collidables skips none.
        for (int i = collidables.size; --i >= 0; ) {
            Rock rock = collidables.get(i);
            if (container.overlaps(rock.container)) {
                // Each bounce adds speed away from zero: 3% of the width on X and 5% of the height
                // on Y. For example, with a width of 1000, velX -400 flips to 400 and becomes 430.
                final float incX = UGScreen.width * 0.03f;
                final float incY = UGScreen.height * 0.05f;
                // These are the ball's edges one frame earlier. A face bounces only if the ball
                // was fully outside that face then, so a diagonal entry can flip both axes. A ball
                // that was already overlapping flips neither, but it still breaks the rock.
                float pX = getX() - velX * delta;
                float pR = getRight() - velX * delta;
                float pY = getY() - velY * delta;
                float pT = getTop() - velY * delta;

                if (velX < 0 && pX > rock.getRight()) {
                    velX *= -1f;
                    posX(rock.getRight() + 1f);
                    velX = (velX >= 0f ? velX + incX : velX - incX);
                }
                if (velX > 0 && pR < rock.getX()) {
                    velX *= -1f;
                    posRight(rock.getX() - 1f);
                    velX = (velX >= 0f ? velX + incX : velX - incX);
                }
                if (velY < 0 && pY > rock.getTop()) {
                    velY *= -1f;
                    posY(rock.getTop() + 1f);
                    velY = (velY >= 0f ? velY + incY : velY - incY);
                }
                if (velY > 0 && pT < rock.getY()) {
                    velY *= -1f;
                    posTop(rock.getY() - 1f);
                    velY = (velY >= 0f ? velY + incY : velY - incY);
                }

                // The screen later reads points to score the rock. Here the rock only leaves the
                // collision list.
                blockCombo++;
                rock.points = blockCombo;
                rock.kill();
                collidables.removeValue(rock, false);
            }
        }

        // Only the paddle the ball is moving toward is tested, so a ball moving away after a
        // bounce is not caught again.
        if (velX < 0) {
            collision = container.overlaps(leftPaddle.container);
            if (collision) {
                //hit side
                if (getX() <= leftPaddle.getX()) {
                    //hit top or bottom
                    if (getCentreY() > leftPaddle.getCentreY()) {
                        posY(leftPaddle.getTop() + 1f);
                    } else {
                        posTop(leftPaddle.getY() - 1f);
                    }
                    velY *= -1f;
                } else { //hit front
                    // On a front hit, velX flips and gains 1% of the width. From the eleventh
                    // front hit in a row, velY also gains 5% of the height.
                    posX(leftPaddle.getRight() + 1f);
                    paddleCombo++;
                    velX *= -1f;
                    blockCombo = 0;
                    final float incX = UGScreen.width * 0.01f;
                    velX = (velX >= 0f ? velX + incX : velX - incX);
                    if (paddleCombo > 10) {
                        final float incY = UGScreen.height * 0.05f;
                        velY = (velY >= 0f ? velY + incY : velY - incY);
                    }
                    event = PADDLE_HIT;
                    leftHit = true;
                }
            }
        }

        if (velX > 0) {
            collision = container.overlaps(rightPaddle.container);
            if (collision) {
                //hit side
                if (getRight() >= rightPaddle.getRight()) {
                    //hit top or bottom
                    if (getCentreY() > rightPaddle.getCentreY()) {
                        posY(rightPaddle.getTop() + 1f);
                    } else {
                        posTop(rightPaddle.getY() - 1f);
                    }
                    velY *= -1f;
                } else { //hit front
                    posRight(rightPaddle.getX() - 1f);
                    paddleCombo++;
                    velX *= -1f;
                    blockCombo = 0;
                    final float incX = UGScreen.width * 0.01f;
                    velX = (velX >= 0f ? velX + incX : velX - incX);
                    if (paddleCombo > 10) {
                        final float incY = UGScreen.height * 0.05f;
                        velY = (velY >= 0f ? velY + incY : velY - incY);
                    }
                    event = PADDLE_HIT;
                    leftHit = false;
                }
            }
        }
    }
}
