/*
 * Builds the game's bitmap fonts from two font files at pixel sizes proportional to the screen
 * height, and exposes them as static fields. load must run after UGScreen.height is set and before
 * any field is read; dispose frees every generated font through the shared fonts list.
 */
package com.lorsanix.umg.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.lorsanix.resources.UGScreen;

public class AllFonts {

	public static BitmapFont zorqueTiny, troikaLarge, troikaMed, troikaSmall, zorqueLarge;
	private static Array<BitmapFont> fonts;

	public static void load() {
		fonts = new Array<BitmapFont>();

		// Each size is a truncated fraction of the height; on a 1080-pixel screen, 0.028 gives 30,
		// 0.05 gives 54, 0.22 gives 237 and 0.1 gives 108.
		int szTiny = AllFonts.getSize(UGScreen.height * 0.028f);
		int szSmall = AllFonts.getSize(UGScreen.height * 0.05f);
		int szLarge = AllFonts.getSize(UGScreen.height * 0.22f); 
		int szMed = AllFonts.getSize(UGScreen.height * 0.1f);

		FreeTypeFontGenerator.FreeTypeFontParameter fontP = new FreeTypeFontGenerator.FreeTypeFontParameter();
		FreeTypeFontGenerator zorque = new FreeTypeFontGenerator(Gdx.files.internal("allfonts/zorque.ttf"));
		fontP.size = szTiny;
		zorqueTiny = zorque.generateFont(fontP);
		fontP.size = szSmall;
		// zorqueLarge is generated at the small size, the same size as troikaSmall.
		zorqueLarge = zorque.generateFont(fontP);
		zorque.dispose();

		FreeTypeFontGenerator troika = new FreeTypeFontGenerator(Gdx.files.internal("allfonts/troika.otf"));
		fontP.size = szLarge;
		troikaLarge = troika.generateFont(fontP);
		fontP.size = szMed;
		troikaMed = troika.generateFont(fontP);
		fontP.size = szSmall;
		troikaSmall = troika.generateFont(fontP);

		// All five fonts go into the list, so dispose reaches each one.
		fonts.addAll(zorqueTiny, zorqueLarge, troikaLarge, troikaMed, troikaSmall);
		troika.dispose();

	}

	/**
	 * The cast truncates toward zero, so a size below 1 becomes 0.
	 */
	public static final int getSize(float size) {
		return (int) size;
	}

	public static void dispose() {
		for (BitmapFont f : fonts)
			f.dispose();
		fonts.clear();
	}

}
