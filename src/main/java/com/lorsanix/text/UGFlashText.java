/*
 * Shows a text for a set number of seconds and then switches it off, either at once or after
 * fading its alpha to zero. update counts ttl down on each frame. reset, used when the object is
 * reused from a pool, restores the lifetime saved in timer and sets alpha back to full.
 */
package com.lorsanix.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Pool;
import com.lorsanix.object.IUGUpdatable;

public class UGFlashText extends UGText implements IUGUpdatable, Pool.Poolable {
    public float ttl;
    public float timer;
    // fade stuff
    public boolean fadeOut;
    public float fadeTime;

    public UGFlashText(String text, BitmapFont font, Color color) {
        super(text, font, color);

        ttl = 1f;
        timer = ttl;

        fadeOut = false;
        fadeTime = 0f;

        this.setOn();
    }

    @Override
    public void reset() {
        alpha = 1f;
        // timer holds the lifetime set last and is never counted down, so a reused text starts a
        // full countdown again.
        ttl = timer;

        this.setOn();
    }

    public void setTTL(float time) {
        timer = time;
        ttl = time;
    }

    public void setFadeOut(boolean fade, float time) {
        fadeOut = fade;
        fadeTime = time;
    }

    @Override
    public void update(float delta) {
        ttl -= delta;
        if (ttl <= 0) {
            if (fadeOut == true) {
                // Once ttl has run out, alpha falls by delta/fadeTime on each update; fadeTime 0.5
                // with delta 0.1 takes alpha from 1 to 0 in five updates.
                alpha -= delta / fadeTime;
                if (alpha <= 0) {
                    this.setOff();
                }
            } else {
                this.setOff();
            }
        }
    }
}
