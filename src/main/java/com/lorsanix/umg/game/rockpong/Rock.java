/*
 * A pooled rock image that carries a dying flag, a point value and an id shared between host and
 * guest; reset revives it with a value of 1.
 */
package com.lorsanix.umg.game.rockpong;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.image.UGImage;

public class Rock extends UGImage {

    public boolean dying = false;
    public int points;
    public int id;

    public Rock(TextureRegion textureRegion) {
        super(textureRegion);
    }

    public void reset() {
        dying = false;
        points = 1;
    }

    public void kill() {
        dying = true;
    }
}
