/*
 * Shows a game picker over a faint white tint. It has a box on the left with a title, an exit
 * button that turns the menu off, and one labelled icon button for each of the first five EGame
 * values. Pressing a game button switches the app to a new _GameScreen built from that game's
 * GameData. Touch handlers pass events to the children and then report them as handled.
 */
package com.lorsanix.umg.games.modules;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UG9Patch;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg._GameScreen;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.enums.EGame;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.games.AllGameData;
import com.lorsanix.umg.home.GameLI;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;

public class SwitchMenu extends MiniScreen
{

    public SwitchMenu()
    {
        final TextureAtlas ui = AllTex.getAtlas();
        final TextureAtlas icons = AllTex.gameIcons;

        UGImage tint = new UGImage(ui.findRegion("_white"));
        // The tint is 10 units larger than the screen and shifted by -5 on each axis, so it
        // overlaps every edge.
        tint.setSize(UGScreen.width + 10, UGScreen.height + 10);
        tint.setPosition(-5, -5);
        tint.alpha = 0.2f;
        add(tint);

        UGImage backBox = new UGImage(ui.findRegion("uiplainbox"));
        backBox.scaleByWidth(UGScreen.width * 0.45f);
        backBox.posLeftCentre(UGScreen.width20, UGScreen.centreY);
        add(backBox);

        UGText titleTxt = new UGText("Select Game", AllFonts.zorqueLarge, Color.WHITE);
        final UG9Patch titleBox = new UG9Patch(ui.createPatch("uiplainbar"));
        titleBox.setSize(titleTxt.getWidth() * 1.4f, titleTxt.getHeight() * 3f);
        titleBox.posCentre(backBox.getCentreX(), backBox.getTop());
        titleTxt.posCentre(titleBox);
        add(titleBox, titleTxt);

        UGImage exitImg = new UGImage(ui.findRegion("gui_cross"));
        TextureRegion exitTxr = ui.findRegion("gui_crossA");
        exitImg.scaleByWidth(UGScreen.width20 * 1.2f);
        exitImg.posCentre(backBox.getRight() - exitImg.getHalfWidth(),
                backBox.getTop() - exitImg.getHalfHeight() * 0.5f);
        final UGImageButton exitBut = new UGImageButton(exitImg, exitTxr, new IUGAction()
        {
            public void doAction()
            {
                AllSounds.playSound(ESFX.MENU_TOUCH);
                setOff();
            }
        });
        add(exitBut);

        // Grid spacing comes from the box: icons are a quarter of its width, and neighbours are
        // 0.27 of its width apart, which leaves a gap of 0.02.
        float bottom = backBox.getY() + backBox.getHeight() * 0.2f;
        float left = backBox.getX() + backBox.getWidth() * 0.1f;
        final float width = backBox.getWidth() * 0.25f;
        float distX = width + backBox.getWidth() * 0.02f;
        float indent;

        EGame[] gameList = EGame.values();
        // The loop reads gameList[0] to gameList[4], so EGame must have at least five values.
        for (int i = 0; i < 5; i++)
        {
            final GameData gd = AllGameData.get(gameList[i]);

            UGImage gameImg = new UGImage(icons.findRegion(gd.iconName));
            gameImg.scaleByWidth(backBox.getWidth() * 0.25f);

            // Each action captures its own final gd, so every button opens the game it was built
            // for.
            GameLI gameBut = new GameLI(gameImg.getCopy(), new IUGAction()
            {
                public void doAction()
                {
                    AllSounds.playSound(ESFX.MENU_TOUCH);
                    UMGGame.switchScreen(new _GameScreen(gd));
                }
            });
            // Putting each word of the name on its own line keeps the labels narrow.
            String n = gd.name.replace(" ", "\n");
            gameBut.setLabel(new UGText(n, AllFonts.zorqueTiny, Color.WHITE));

            // Indices 0 to 2 fill columns 0 to 2 of the lower row, while 3 and 4 take columns 0
            // and 1 of the upper row, shifted right by half a step to sit between the icons below.
            // With a box width of 400, distX is 108, so index 4 lands at left + 108 + 54 = left +
            // 162.
            final int column = (i < 3 ? i : i - 3);
            final float x = left + column * distX;
            final float y = (i < 3 ? bottom : backBox.getCentreY() + backBox.getHeight() * 0.05f);
            if (i >= 3) indent = 0.5f * distX;
            else indent = 0;
            gameBut.setPosition(x + indent, y);
            add(gameBut);
        }
    }

    @Override
    public boolean touchDown(float x, float y)
    {
        super.touchDown(x, y);
        return true;
    }

    @Override
    public boolean touchUp(float x, float y)
    {
        super.touchUp(x, y);
        return true;
    }

    @Override
    public boolean touchDrag(float x, float y)
    {
        super.touchDrag(x, y);
        return true;
    }

}
