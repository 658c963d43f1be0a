/*
 * Builds a modal confirmation dialog for leaving the app, dimming the screen and drawing a box
 * with a heading bar, question text and buttons. When Bluetooth is on, it adds a battery note and
 * a "Switch off" button that disables Bluetooth before exiting. When Bluetooth is off, it removes
 * the note and shortens the box. Buttons are placed on the box's bottom edge at quarter-width
 * steps. Its touch handlers pass events to MiniScreen but always report them as handled.
 */
package com.lorsanix.umg.games.modules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UG9Patch;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllTex;

public class ExitMenu extends MiniScreen {
    public ExitMenu() {
        TextureAtlas ta = AllTex.getAtlas();
        UGImage bg = new UGImage(ta.findRegion("_black"));
        // Oversized by 10 and offset by −5 so the dimming layer covers every screen edge with no
        // gap.
        bg.setSize(UGScreen.width + 10, UGScreen.height + 10);
        bg.setPosition(-5, -5);
        bg.alpha = 0.2f;
        add(bg);
        UGImage box = new UGImage(ta.findRegion("uiplainbox"));
        box.scaleByWidth(UGScreen.width * 0.4f);

        box.posCentre(UGScreen.centreX, UGScreen.centreY);
        add(box);
        UGText heading = new UGText("Exit App", AllFonts.zorqueLarge, Color.WHITE);
        UG9Patch bar = new UG9Patch(ta.createPatch("uiplainbar"));

        // The bar is 1.4 times the heading's width and 3 times its height, centred on the box's
        // top edge so it straddles the border.
        bar.setSize(heading.getWidth() * 1.4f, heading.getHeight() * 3);
        bar.posCentre(box.getCentreX(), box.getTop());
        heading.posCentre(bar);

        add(bar, heading);
        String question = "Do you want to exit the app?";
        String note = "Bluetooth takes up extra battery power, close and switch off?";
        UGText exitTxt = new UGText(question, AllFonts.zorqueLarge, Color.WHITE);
        UGText noteTxt = new UGText(note, AllFonts.zorqueLarge, Color.valueOf("ADD8E6"));
        exitTxt.setWidth(box.getWidth() * 0.7f);
        exitTxt.setDrawType(UGText.DRAW_WRAPPED, Align.left);
        // Wrapped to 70% of the box width and started 20% of the box height below its top.
        exitTxt.posTopCentre(box.getCentreX(), box.getTop() - box.getHeight() * 0.2f);

        noteTxt.setWidth(box.getWidth() * 0.7f);
        noteTxt.setDrawType(UGText.DRAW_WRAPPED, Align.left);
        // The Bluetooth note is placed one cap height below the question text, so exitTxt must be
        // positioned first.
        noteTxt.posTopCentre(box.getCentreX(), exitTxt.getY() - AllFonts.zorqueLarge.getCapHeight());
        add(noteTxt);
        add(exitTxt);
        // The note is removed after being added. The box top is saved before setHeight and
        // restored with posTop, so the box shrinks upward from its bottom.
        if (!UMGGame.bluetooth.isBluetoothOn()) {
            remove(noteTxt);
            float y = box.getTop();
            box.setHeight(UGScreen.height * 0.3f);
            box.posTop(y);
        }
        // With interval as a quarter of the box width, buttons land at 1/4, 1/2 or 3/4 across.
        // Because the box is resized above first, box.getY() here is the final bottom edge.
        float interval = box.getWidth() * 0.25f;
        UGImage tick = new UGImage(ta.findRegion("gui_tick"));
        UGImage cross = new UGImage(ta.findRegion("gui_cross"));
        tick.scaleByWidth(UGScreen.width20 * 1.5f);
        cross.scaleByWidth(UGScreen.width20 * 1.5f);
        UGImageButton disconnect = new UGImageButton(tick, ta.findRegion("gui_tickA"), null);
        disconnect.action = new IUGAction() {
            @Override
            public void doAction() {
                UMGGame.bluetooth.disableBluetooth();
                Gdx.app.exit();
            }
        };
        disconnect.setLabel(new UGText("Switch off", AllFonts.zorqueTiny, Color.WHITE));
        disconnect.posCentre(box.getCentreX(), box.getY());
        // Given its own copy of the tick image rather than sharing the disconnect button's
        // instance.
        UGImageButton exit = new UGImageButton(tick.getCopy(), ta.findRegion("gui_tickA"), null);
        exit.action = new IUGAction() {
            @Override
            public void doAction() {
                Gdx.app.exit();
            }
        };
        exit.setLabel(new UGText("Exit", AllFonts.zorqueTiny, Color.WHITE));
        exit.posCentre(box.getX() + interval, box.getY());
        UGImageButton cancel = new UGImageButton(cross, ta.findRegion("gui_crossA"), null);
        cancel.action = new IUGAction() {
            @Override
            public void doAction() {
                setOff();
            }
        };
        cancel.setLabel(new UGText("Cancel", AllFonts.zorqueTiny, Color.WHITE));
        cancel.posCentre(box.getX() + 3 * interval, box.getY());
        // With Bluetooth on, the layout is Switch off at 1/4, Exit at 1/2 and Cancel at 3/4.
        // Otherwise only Exit at 1/4 and Cancel at 3/4 are added.
        if (UMGGame.bluetooth.isBluetoothOn()) {
            disconnect.posCentre(box.getX() + interval, box.getY());
            exit.posCentre(box.getCentreX(), box.getY());
            add(disconnect);
        }
        add(exit);
        add(cancel);
    }

    @Override
    public boolean touchDown(float x, float y) {
        super.touchDown(x, y);
        return true;
    }

    @Override
    public boolean touchUp(float x, float y) {
        super.touchUp(x, y);
        return true;
    }

    @Override
    public boolean touchDrag(float x, float y) {
        super.touchDrag(x, y);
        return true;
    }
}
