/*
 * Paddle that, once setAutomatic has been called, follows the ball vertically at velY pixels per
 * second, set by reset and raised by incSpeed. A paddle that is not automatic does nothing in
 * update and has to be moved from outside.
 */
package com.lorsanix.umg.game.rockpong;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.resources.UGScreen;

public class Paddle extends UGImage implements IUGUpdatable {
    private final Ball ball;
    protected boolean automatic;
    protected float velY;

    public Paddle(TextureRegion textureRegion, Ball ball) {
        super(textureRegion);
        this.ball = ball;
        automatic = false;
    }

    public void reset() {
        velY = UGScreen.height10 * 3.8f;
    }

    public void setAutomatic() {
        automatic = true;
    }

    public void incSpeed() {
        velY += UGScreen.height20;
    }

    @Override
    public void update(float delta) {
        if (automatic) {
            // The dead zone is the paddle's own height, so it rests while the ball's centre is
            // level with any part of it.
            if (ball.getCentreY() > getTop()) {
                posY(getY() + velY * delta);
            } else if (ball.getCentreY() < getY()) {
                posY(getY() - velY * delta);
            }
        }
    }
}
