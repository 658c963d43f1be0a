/*
 * Loads the UI and game icon texture atlases; getAtlas and getR read the UI atlas, so load must
 * run first.
 */
package com.lorsanix.umg.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AllTex {

	private static TextureAtlas atlas;
	public static TextureAtlas gameIcons;

	public static TextureAtlas getAtlas() {
		return atlas;
	}

	public static TextureAtlas.AtlasRegion getR(String name) {
		return atlas.findRegion(name);
	}

	public static void load() {
		atlas = new TextureAtlas(Gdx.files.internal("ui/ui.pack"));
		gameIcons = new TextureAtlas(Gdx.files.internal("game/menu.pack"));
	}

	public static void dispose() {
		atlas.dispose();
		gameIcons.dispose();
		// After dispose, getR throws NullPointerException instead of reading freed textures.
		atlas = null;
		gameIcons = null;
	}

}
