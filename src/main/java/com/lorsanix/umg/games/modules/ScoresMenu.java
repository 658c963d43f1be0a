/*
 * Shows a high-score panel for one game, with a single-player tab and a two-player tab that each
 * list ten ranked entries. loadScores reads both lists from the "Scores" preferences into
 * singleScores and multiScores, and showScores lays out text for one list, so loadScores must run
 * before any showScores call. The tab buttons swap the region each one shows as normal to mark the
 * active tab. The exit button turns the panel off and resets the marking to the single-player tab.
 */
package com.lorsanix.umg.games.modules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UG9Patch;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.data.SaveData;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;

public class ScoresMenu extends MiniScreen
{
    /**
     * Holds every text that showScores added, so the next call can remove them before drawing the
     * other list.
     */
    protected Array<UGText> texts;
    protected IntArray singleScores;
    protected Array<SaveData> multiScores;

    protected UGImage scoreBox;

    public ScoresMenu()
    {
        final TextureAtlas ui = AllTex.getAtlas();

        texts = new Array<UGText>();
        singleScores = new IntArray();
        multiScores = new Array<SaveData>();

        scoreBox = new UGImage(ui.findRegion("uiplainbox"));
        scoreBox.scaleByWidth(UGScreen.width * 0.5f);
        scoreBox.posCentre(UGScreen.centreX, UGScreen.centreY);
        add(scoreBox);

        UGText titleTxt = new UGText("HighScores", AllFonts.zorqueLarge, Color.WHITE);
        UG9Patch titleBox = new UG9Patch(ui.createPatch("uiplainbar"));
        titleBox.setSize(titleTxt.getWidth() * 1.4f, titleTxt.getHeight() * 3f);
        titleBox.posCentre(scoreBox.getCentreX(), scoreBox.getTop());
        titleTxt.posCentre(titleBox);
        add(titleBox, titleTxt);

        UGImage singleImg = new UGImage(ui.findRegion("gui_1PA"));
        UGImage multiImg = new UGImage(ui.findRegion("gui_2P"));
        singleImg.scaleByWidth(UGScreen.width20 * 1.5f);
        multiImg.scaleByWidth(UGScreen.width20 * 1.5f);

        // Both tab buttons share a baseline 0.35 of an icon height below the bottom of the box,
        // set 1.5 half-widths either side of its centre so they do not touch.
        final float y = scoreBox.getY() - singleImg.getHeight() * 0.35f;
        singleImg.posBottomCentre(scoreBox.getCentreX() - singleImg.getHalfWidth() * 1.5f, y);
        multiImg.posBottomCentre(scoreBox.getCentreX() + multiImg.getHalfWidth() * 1.5f, y);

        final UGImageButton singleBut = new UGImageButton(singleImg, ui.findRegion("gui_1PA"), null);
        final UGImageButton multiBut = new UGImageButton(multiImg, ui.findRegion("gui_2PA"), null);
        singleBut.action = new IUGAction()
        {
            public void doAction()
            {
                AllSounds.playSound(ESFX.MENU_TOUCH);
                singleBut.normalRegion = ui.findRegion("gui_1PA");
                multiBut.normalRegion = ui.findRegion("gui_2P");
                showScores(true);
            }
        };
        multiBut.action = new IUGAction()
        {
            public void doAction()
            {
                AllSounds.playSound(ESFX.MENU_TOUCH);
                singleBut.normalRegion = ui.findRegion("gui_1P");
                multiBut.normalRegion = ui.findRegion("gui_2PA");
                showScores(false);
            }
        };

        add(singleBut, multiBut);

        UGImage exitImg = new UGImage(ui.findRegion("gui_cross"));
        TextureRegion exitTxr = ui.findRegion("gui_crossA");
        exitImg.scaleByWidth(UGScreen.width20 * 1.2f);
        exitImg.posCentre(scoreBox.getRight() - exitImg.getHalfWidth(),
                scoreBox.getTop() - exitImg.getHalfHeight() * 0.5f);
        final UGImageButton exitBut = new UGImageButton(exitImg, exitTxr, new IUGAction()
        {
            public void doAction()
            {
                AllSounds.playSound(ESFX.MENU_TOUCH);
                setOff();
                // Resetting to the single-player marking matches callers that reopen the panel
                // with showScores(true), as PreGame does.
                singleBut.normalRegion = ui.findRegion("gui_1PA");
                multiBut.normalRegion = ui.findRegion("gui_2P");
            }
        });
        add(exitBut);

    }

    public void loadScores(GameData gd)
    {
        // Each game stores two JSON strings, under its name plus "1P" and its name plus "2P". A
        // missing key gives an empty string, which leaves ten zero scores or ten null slots to
        // fill.
        Preferences prefs = Gdx.app.getPreferences("Scores");
        Json json = new Json();
        String scoreStr;

        singleScores.clear();
        multiScores.clear();

        scoreStr = prefs.getString(gd.name + "1P", "");
        int[] singles = new int[10];
        if (scoreStr.length() > 0) singles = json.fromJson(int[].class, scoreStr);
        singleScores.addAll(singles);

        scoreStr = prefs.getString(gd.name + "2P", "");
        SaveData[] multis = new SaveData[10];
        if (scoreStr.length() > 0) multis = json.fromJson(SaveData[].class, scoreStr);
        // Null slots become placeholder entries named "-" with score 0, so showScores can read a
        // name and score for all ten ranks. The loop reads exactly ten slots, so a stored array is
        // expected to hold at least ten.
        for (int i = 0; i < 10; i++)
        {
            if (multis[i] == null)
            {
                SaveData sd = new SaveData();
                sd.name = "-";
                sd.mac = "-";
                sd.score = 0f;
                multis[i] = sd;
            }
        }
        multiScores.addAll(multis);
    }

    /**
     * Lays the ten entries out in two columns of five inside the box: indices 0 to 4 on the left
     * and 5 to 9 on the right, each row rowStep lower. With a box height of 500, rowStep is 500 *
     * 0.7 * 0.2 = 70, so entry 8 goes in the right column, 3 * 70 = 210 below topY.
     */
    public void showScores(boolean singles)
    {
        final float marginX = scoreBox.getWidth() * 0.15f;
        final float marginY = scoreBox.getHeight() * 0.15f;
        final float colOffset = scoreBox.getWidth() * 0.08f;
        final float rowStep = scoreBox.getHeight() * 0.7f * 0.2f;
        final float leftX = scoreBox.getX() + marginX;
        final float rightX = scoreBox.getCentreX() + colOffset / 2f;
        final float topY = scoreBox.getTop() - marginY;

        UGText[] txts;
        float x, rowOffset;
        // Removing the previous texts first keeps tab switches from stacking one list on top of
        // another.
        for (UGText txt : texts)
        {
            remove(txt);
        }
        texts.clear();

        if (singles)
        {
            for (int i = 0; i < 10; i++)
            {
                if (i < 5) x = leftX;
                else x = rightX;
                if (i < 5) rowOffset = (rowStep * i);
                else rowOffset = (rowStep * (i - 5));

                int sc = singleScores.get(i);

                UGText ranking = new UGText((i + 1) + ".", AllFonts.zorqueLarge, Color.WHITE);
                ranking.posTopLeft(x, topY - rowOffset);

                // A zero score, including every slot filled by default in loadScores, shows as
                // "-".
                UGText score = new UGText((sc == 0 ? "-" : Integer.toString(sc)), AllFonts.zorqueLarge, Color.WHITE);
                score.posTopLeft(x + colOffset, topY - rowOffset);
                txts = new UGText[]{ranking, score};
                texts.addAll(txts);

                add(txts);
            }
        }
        else
        {
            for (int i = 0; i < 10; i++)
            {
                if (i < 5) x = leftX;
                else x = rightX;
                if (i < 5) rowOffset = (rowStep * i);
                else rowOffset = (rowStep * (i - 5));

                SaveData sd = multiScores.get(i);
                // Two-player scores are floats and are truncated to whole numbers for display, so
                // 12.9 shows as 12.
                int sc = (int) multiScores.get(i).score;

                UGText ranking = new UGText((i + 1) + ".", AllFonts.zorqueLarge, Color.WHITE);
                ranking.posTopLeft(x, topY - rowOffset);

                UGText name = new UGText(sd.name, AllFonts.zorqueTiny, Color.WHITE);
                name.posTopLeft(x + colOffset, topY - rowOffset);

                String s = (sc == 0 ? "-" : Integer.toString(sc));
                UGText score = new UGText(s, AllFonts.zorqueLarge, Color.WHITE);
                // The score is placed relative to the name's position, half the name's height
                // lower, at the same x.
                score.posTopLeft(name.getX(), name.getY() - name.getHalfHeight());

                txts = new UGText[]{ranking, name, score};
                texts.addAll(txts);

                add(txts);
            }
        }
    }

    @Override
    public boolean touchDown(float x, float y)
    {
        // Returning true after passing the touch to the children reports every touch as handled,
        // whether or not a button used it; touchUp and touchDrag do the same.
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
