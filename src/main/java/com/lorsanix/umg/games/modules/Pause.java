/*
 * Pause screen built on BasicGUI: relabels the inherited play button as Resume, dims the game
 * behind it with a translucent black overlay and adds a restart button beside it. Both buttons
 * request a game state change through AllInfo and play a touch sound; when Bluetooth is connected
 * they also set the screen location and update the shared message handler so the linked device
 * follows.
 */
package com.lorsanix.umg.games.modules;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.H_Pause;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;

/**
 * Gives the option to resume or restart a paused game.
 */
public class Pause extends BasicGUI {

  public Pause(GameData data) {
    super(data);
    TextureAtlas ui = AllTex.getAtlas();

    playBut.label.setText("Resume");
    playBut.label.setColor(Color.WHITE);
    // The label is re-centred after the text change so the new text width stays centred on the
    // button.
    playBut.label.posCentreX(playBut.getCentreX());
    playBut.action = new IUGAction() {
      @Override public void doAction() {
        AllInfo.setState(EGameState.REQUEST_RESUME);
        AllSounds.playSound(ESFX.MENU_TOUCH);
        IBluetooth bt = UMGGame.bluetooth;
        if (bt.isConnected()) {
          AllInfo.setLocation(EScreenLocation.RESUME);
          // RESUME tells the link the game is resuming, matching the PAUSE state that the HUD
          // sends when it pauses.
          BTMessageHandler.get().pause.setState(H_Pause.RESUME);
        }
      }
    };

    UGImage shadow = new UGImage(ui.findRegion("_black"));
    // The overlay is 10 larger than the screen and offset by -5, so no edge is left uncovered;
    // alpha 0.3 dims the game without hiding it.
    shadow.setSize(UGScreen.width + 10, UGScreen.height + 10);
    shadow.setPosition(-5, -5);
    shadow.alpha = 0.3f;
    insert(shadow);

    //Add restart when paused
    UGImage restartImg = new UGImage(ui.findRegion("gui_restart"));
    restartImg.scaleByWidth(UGScreen.width20 * 1.5f);
    UGImageButton resBut = new UGImageButton(restartImg, ui.findRegion("gui_restartA"), null);
    resBut.action = new IUGAction() {
      @Override public void doAction() {
        AllInfo.setState(EGameState.REQUEST_RESTART);
        AllSounds.playSound(ESFX.MENU_TOUCH);
        IBluetooth bt = UMGGame.bluetooth;
        // When connected, restart sets the location to PRE_GAME and switches the handler to menu
        // mode instead of sending a RESUME state.
        if (bt.isConnected()) {
          AllInfo.setLocation(EScreenLocation.PRE_GAME);
          BTMessageHandler.get().setMode(EBTMode.MODE_MENU);
        }
      }
    };
    // Sits half a width20 to the right of the play button's right edge, at the same height.
    resBut.setPosition(playR + UGScreen.width20 * 0.5f, playY);
    add(resBut);
  }

}
