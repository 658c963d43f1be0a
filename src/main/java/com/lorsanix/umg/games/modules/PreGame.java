/*
 * Builds the pre-game overlay of icon buttons that open the menus passed in. The switch button
 * turns on the given SwitchMenu. The scores button fills the given ScoresMenu from the current
 * game's saved data, shows its single-player list and turns it on. Positions come from layout
 * values inherited from BasicGUI: playL, playR, playY and soundL. Every button action also plays
 * the menu touch sound.
 */
package com.lorsanix.umg.games.modules;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;

public class PreGame extends BasicGUI
{

    public PreGame(GameData gd, SwitchMenu switchMenu, ScoresMenu scores)
    {
        super(gd);

        TextureAtlas ui = AllTex.getAtlas();

        UGImage switchImg = new UGImage(ui.findRegion("gui_switch"));
        // Scaling once before copying gives all three icons the same size, and only the region of
        // each copy is swapped afterwards.
        switchImg.scaleByWidth(UGScreen.width20 * 1.5f);
        UGImage infoImg = switchImg.getCopy();
        UGImage scoresImg = switchImg.getCopy();
        infoImg.region = ui.findRegion("gui_info");
        scoresImg.region = ui.findRegion("gui_scores");

        UGImageButton switchBut = new UGImageButton(switchImg, ui.findRegion("gui_switchA"), null);
        switchBut.action = new IUGAction()
        {
            public void doAction()
            {
                switchMenu.setOn();
                AllSounds.playSound(ESFX.MENU_TOUCH);
            }
        };
        switchBut.posBottomRight(playL - UGScreen.width20 * 0.5f, playY);
        add(switchBut);

        UGImageButton infoBut = new UGImageButton(infoImg, ui.findRegion("gui_infoA"), null);
        infoBut.action = new IUGAction()
        {
            public void doAction()
            {
                AllSounds.playSound(ESFX.MENU_TOUCH);
            }
        };
        infoBut.setPosition(playR + UGScreen.width20 * 0.5f, playY);

        UGImageButton scoresBut = new UGImageButton(scoresImg, ui.findRegion("gui_scoresA"), null);
        scoresBut.action = new IUGAction()
        {
            public void doAction()
            {
                // Loading must come first, because showScores reads singleScores by index and
                // would find it empty on the first open.
                scores.loadScores(gd);
                scores.showScores(true);
                scores.setOn();
                AllSounds.playSound(ESFX.MENU_TOUCH);
            }
        };
        scoresBut.posBottomRight(soundL - UGScreen.width20 * 0.5f, UGScreen.height20);

        add(scoresBut);
    }
}
