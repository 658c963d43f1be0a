/*
 * Shows a "GAME OVER" box for a fixed countdown, then sets the game state to GAMEOVER. If a
 * Bluetooth peer is connected, it also clears pending messages and puts the handler in menu mode.
 * The countdown is restarted by reset, which the constructor calls.
 */
package com.lorsanix.umg.games.modules;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllTex;

public class GameEnd extends MiniScreen {
    /**
     * Seconds left before the game-over state is set; reset sets it to 2.5.
     */
    private float ttl;
    public GameEnd() {
        TextureAtlas ua = AllTex.getAtlas();
        UGImage box = new UGImage(ua.findRegion("uiplainbox"));
        box.scaleByWidth(UGScreen.width * 0.3f);
        box.posCentre(UGScreen.centreX, UGScreen.centreY);
        addViewable(box);

        UGText end = new UGText("GAME OVER", AllFonts.zorqueLarge, Color.WHITE);
        end.posCentre(box.getCentreX(), box.getCentreY());
        addViewable(end);
        reset();
    }

    @Override
    public void reset() {
        ttl = 2.5f;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // At about 60 updates per second (delta ≈ 0.0167), the countdown takes about 150 frames.
        // After it reaches zero, every later update repeats these steps until reset is called.
        ttl -= delta;
        if (ttl <= 0) {
            AllInfo.setState(EGameState.GAMEOVER);
            if (UMGGame.bluetooth.isConnected())
            {
                UMGGame.bluetooth.clearMessages();
                BTMessageHandler.get().setMode(EBTMode.MODE_MENU);
            }
        }
    }
}
