/*
 * A translucent white overlay with a centred "Waiting for" message naming the connected device;
 * PongGame2P turns it on in PROCESSING and off in PLAYING.
 */
package com.lorsanix.umg.games;

import com.badlogic.gdx.graphics.Color;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllTex;

/**
 * Class for waitscreen activated on PROCESSING state
 *
 */
public class WaitScreen extends UGImage {

    public UGText message;

    public WaitScreen() {
        super(AllTex.getR("_white"));
        // With a -5 offset and 20 extra pixels in each direction, the overlay runs 5 pixels past
        // the left and bottom edges and 15 past the right and top.
        setSize(UGScreen.width + 20, UGScreen.height + 20);
        setPosition(-5, -5);
        alpha = 0.4f;

        // The alias is read once at construction, so a Bluetooth connection must already exist.
        String msg = "Waiting for " + UMGGame.bluetooth.getConnected().alias;
        message = new UGText(msg, AllFonts.zorqueLarge, Color.BLACK);
        message.posCentre(UGScreen.centreX, UGScreen.centreY);
    }

    @Override
    public void draw() {
        // The message is drawn after the overlay so it appears on top.
        super.draw();
        message.draw();
    }

}
