/*
 * A text label that receives text-input dialog results: input replaces the shown text through
 * setText, which also resizes it, and canceled leaves the text unchanged.
 */
package com.lorsanix.text;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class UGInputText extends UGText implements Input.TextInputListener {

    public UGInputText(String text, BitmapFont font, Color color) {
        super(text, font, color);
    }

    @Override
    public void input(final String text) {
        this.setText(text);
    }

    @Override
    public void canceled() {

    }

}
