/*
 * Draws a string with a bitmap font at the object's position, with a black drop shadow drawn first
 * when drawShadow is on. The bounds are kept as the measured text size so the label can be
 * positioned. The shared GlyphLayout measures the text again whenever the text or the draw mode
 * changes. Colour is stored as separate channels, so callers never hold the object's own Color.
 */
package com.lorsanix.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.object.UGObject;
import com.lorsanix.resources.UGGraphics;

public class UGText extends UGObject implements IUGViewable {
    protected String text;
    public BitmapFont font;
    /**
     * Colour channels are stored apart from alpha so that fading code can change alpha alone.
     */
    protected float red, green, blue;
    public float alpha;
    public boolean drawShadow;
    /**
     * One of SINGLE_LINE, DRAW_WRAPPED or MULTI_LINE; other values leave the size unchanged and
     * draw nothing.
     */
    protected int drawType;
    protected int drawAlignment;
    // one layout measures the text each time it is sized
    protected final GlyphLayout layout = new GlyphLayout();

    // draw type
    public static final int SINGLE_LINE = 0, DRAW_WRAPPED = 1, MULTI_LINE = 2;

    // used for positioning
    public float txtHeight;

    public UGText(String pText, BitmapFont pFont, Color pColor) {
        text = pText;
        font = pFont;
        red = pColor.r;
        green = pColor.g;
        blue = pColor.b;
        alpha = pColor.a;

        visible = true;
        drawShadow = true;
        drawType = SINGLE_LINE;
        drawAlignment = Align.left;

        // set the width & height of the text for position conversion
        txtHeight = font.getCapHeight();
        // Without a wrap width, the layout gives the natural width and height of the text.
        layout.setText(font, text);
        this.setSize(layout.width, layout.height);
    }

    // 
    // Public Methods
    // 

    public void setDrawType(int type, int align) {
        // Wrapped mode wraps at the current width, so set the width before choosing DRAW_WRAPPED;
        // a fresh label would otherwise wrap at its own single-line width.
        drawType = type;
        drawAlignment = align;

        // update bounding box
        switch (drawType) {
            case DRAW_WRAPPED:
                // The height is taken from the wrapped layout while the width stays as it was; the
                // colour given here only affects measuring.
                layout.setText(font, text, Color.WHITE, this.getWidth(), Align.left, true);
                this.setSize(this.getWidth(), layout.height);
                break;
            case SINGLE_LINE:
            case MULTI_LINE:
                layout.setText(font, text);
                this.setSize(layout.width, layout.height);
                break;
        }
    }

    public void setText(String newText) {
        text = newText;
        // This must follow the same mode rules as setDrawType, or the bounds will no longer match
        // what draw renders.
        switch (drawType) {
            case SINGLE_LINE:
                layout.setText(font, text);
                this.setSize(layout.width, layout.height);
                break;
            case DRAW_WRAPPED:
                layout.setText(font, text, Color.WHITE, this.getWidth(), Align.left, true);
                this.setSize(this.getWidth(), layout.height);
                break;
            case MULTI_LINE:
                layout.setText(font, text);
                this.setSize(layout.width, layout.height);
                break;
        }
    }

    public void setColor(Color color) {
        red = color.r;
        green = color.g;
        blue = color.b;
        // The one-argument form ignores the colour's own alpha and resets it to full opacity.
        alpha = 1;
    }

    public void setColor(Color color, float alpha) {
        red = color.r;
        green = color.g;
        blue = color.b;
        this.alpha = alpha;
    }

    public Color getColor() {
        // Returns a new Color on each call, so changing it has no effect on the label.
        return new Color(red, green, blue, alpha);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw() {
        SpriteBatch sb = UGGraphics.batch;

        // The shared batch is begun and ended here, so draw must not be called while that batch is
        // already drawing.
        sb.begin();
        switch (drawType) {
            case SINGLE_LINE:
                if (drawShadow) {
                    font.setColor(0f, 0f, 0f, alpha);
                    // The shadow is drawn one pixel right of and one pixel below the text, with
                    // the text's alpha, so it fades together with the text.
                    font.draw(sb, text, this.getX() + 1f, this.getTop() - 1f);
                }

                // draw the rest
                font.setColor(red, green, blue, alpha);
                // BitmapFont draws downward from y, so the top edge of the bounds is passed;
                // single-line mode ignores drawAlignment.
                font.draw(sb, text, this.getX(), this.getTop());
                break;
            case DRAW_WRAPPED:
                if (drawShadow) {
                    font.setColor(0f, 0f, 0f, alpha);
                    font.draw(sb, text, this.getX() + 1f, this.getTop() - 1f, this.getWidth(), drawAlignment, true);
                }

                font.setColor(red, green, blue, alpha);
                font.draw(sb, text, this.getX(), this.getTop(), this.getWidth(), drawAlignment, true);
                break;
            case MULTI_LINE:
                if (drawShadow) {
                    font.setColor(0f, 0f, 0f, alpha);
                    // Multi-line mode aligns each line within the width but never wraps, so only
                    // explicit line breaks start new lines.
                    font.draw(sb, text, this.getX() + 1f, this.getTop() - 1f, this.getWidth(), drawAlignment, false);
                }

                font.setColor(red, green, blue, alpha);
                font.draw(sb, text, this.getX(), this.getTop(), this.getWidth(), drawAlignment, false);
                break;
        }
        sb.end();
    }

    // 
    // Mutators
    // 

    @Override
    public int getLayer() {
        // layer and visible come from UGObject; these accessors expose them through the viewable
        // interface.
        return layer;
    }

    @Override
    public void setLayer(int pLayer) {
        layer = pLayer;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }
}
