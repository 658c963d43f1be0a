/*
 * Builds the in-game overlay of play, home, music and sound buttons plus a player-count badge and
 * name label, all placed in screen coordinates from UGScreen. Play and home buttons act by
 * changing the global AllInfo game state. Home also switches the Bluetooth handler back to its
 * main mode when a peer is connected. The music and sound buttons flip the global AllSounds flags.
 * Each update re-reads those flags, so the icons follow them even when they change outside this
 * overlay.
 */
package com.lorsanix.umg.games.modules;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;

public class BasicGUI extends MiniScreen {
    /**
     * mus and snd keep the toggle buttons so update can swap their idle icons each frame.
     */
    protected UGImageButton playBut, mus, snd;
    /**
     * Edges captured after layout: the play button's left, right and bottom, and the sound
     * button's left edge; nothing in this class reads them.
     */
    protected float playY, playR, soundL, playL;

    public BasicGUI(GameData game) {
        TextureAtlas ua = AllTex.getAtlas();
        UGImage pl = new UGImage(ua.findRegion("gui_play"));
        pl.scaleByWidth(UGScreen.width10);
        UGImage h = new UGImage(ua.findRegion("gui_home"));
        h.scaleByWidth(UGScreen.width20 * 1.5f);
        // The music and sound icons start as copies of the home icon so they share its 1.5 ×
        // width20 scale; only the region is swapped next.
        UGImage m = h.getCopy();
        UGImage s = h.getCopy();
        // The starting icon is picked from the current flag, so a muted game opens showing the "O"
        // variant.
        m.region = ua.findRegion(AllSounds.musicOn ? "gui_music" : "gui_musicO");
        s.region = ua.findRegion(AllSounds.soundsOn ? "gui_sounds" : "gui_soundsO");
        playBut = new UGImageButton(pl, ua.findRegion("gui_playA"), null);
        playBut.action = new IUGAction() {
            @Override
            public void doAction() {
                AllSounds.playSound(ESFX.MENU_TOUCH);
                AllInfo.setState(EGameState.REQUEST_PLAY);
            }
        };
        playBut.setLabel(new UGText("PLAY", AllFonts.zorqueLarge, Color.YELLOW));
        playBut.posCentre(UGScreen.centreX, UGScreen.centreY);
        add(playBut);
        // Read only after posCentre, because these are the final on-screen edges.
        playL = playBut.getX();
        playR = playBut.getRight();
        playY = playBut.getY();

        UGImageButton homButton = new UGImageButton(h, ua.findRegion("gui_homeA"), null);
        homButton.action = new IUGAction() {
            @Override
            public void doAction() {
                // State is assigned directly here rather than through setState as the play button
                // does.
                AllInfo.state = EGameState.REQUEST_EXIT;
                AllSounds.playSound(ESFX.MENU_HOME);
                IBluetooth bt = UMGGame.bluetooth;
                // The screen location and Bluetooth mode are changed only when a peer is
                // connected.
                if (bt.isConnected())
                {
                    AllInfo.setLocation(EScreenLocation.HOMESCREEN);
                    BTMessageHandler.get().setMode(EBTMode.MODE_MAIN);
                }
            }
        };
        homButton.setLabel(new UGText("Home", AllFonts.zorqueTiny, Color.WHITE));
        homButton.posTopRight(UGScreen.right20, UGScreen.top20);
        add(homButton);
        UGImageButton musicButton = new UGImageButton(m, ua.findRegion("gui_musicA"), null);
        musicButton.action = new IUGAction() {
            @Override
            public void doAction() {
                AllSounds.musicOn = !AllSounds.musicOn;
                // Only normalRegion changes; the pressed region "gui_musicA" stays the same for
                // both states.
                musicButton.normalRegion = ua.findRegion(AllSounds.musicOn ? "gui_music" : "gui_musicO");
                AllSounds.playSound(ESFX.MENU_TOUCH);
            }
        };
        musicButton.posBottomRight(UGScreen.right20, UGScreen.height20);
        mus = musicButton;
        add(musicButton);

        UGImageButton sfxButton = new UGImageButton(s, ua.findRegion("gui_soundsA"), null);
        sfxButton.action = new IUGAction() {
            @Override
            public void doAction() {
                AllSounds.soundsOn = !AllSounds.soundsOn;
                sfxButton.normalRegion = ua.findRegion(AllSounds.soundsOn ? "gui_sounds" : "gui_soundsO");
                AllSounds.playSound(ESFX.MENU_TOUCH);
            }
        };
        // The sound button's right edge sits half a width20 left of the music button, so
        // musicButton must be placed first.
        sfxButton.posBottomRight(musicButton.getX() - 0.5f * UGScreen.width20, UGScreen.height20);
        snd = sfxButton;
        add(sfxButton);
        soundL = sfxButton.getX();
        IBluetooth b = UMGGame.bluetooth;
        String playerStr = AllInfo.multiGame ? "gui_2P" : "gui_1P";
        // In multiplayer the label becomes two lines, e.g. "Ann\nvs. Bob", using the connected
        // device's alias; this is why the text is drawn MULTI_LINE.
        String nameStr = (AllInfo.multiGame ? game.name
                + "\nvs. " + b.getConnected().alias : game.name);
        UGImage playersImg = new UGImage(ua.findRegion(playerStr));
        playersImg.scaleByWidth(1.5f * UGScreen.width20);
        playersImg.posTopLeft(UGScreen.width20, UGScreen.top20);
        UGText playersTxt = new UGText(nameStr, AllFonts.zorqueLarge, Color.WHITE);
        playersTxt.setDrawType(UGText.MULTI_LINE, Align.left);
        // Set 10 units right of the badge and centred on its vertical middle.
        playersTxt.posLeftCentre(playersImg.getRight() + 10, playersImg.getCentreY());
        addViewable(playersImg, playersTxt);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        TextureAtlas ua = AllTex.getAtlas();
        // Refreshed each frame so the icons match the flags even if they were toggled elsewhere.
        mus.normalRegion = ua.findRegion(AllSounds.musicOn ? "gui_music" : "gui_musicO");
        snd.normalRegion = ua.findRegion(AllSounds.soundsOn ? "gui_sounds" : "gui_soundsO");
    }
}
