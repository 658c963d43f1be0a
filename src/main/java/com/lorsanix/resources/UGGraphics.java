/*
 * Holds the renderer objects shared as statics. setUpGraphics must run before BaseScreen.render or
 * drawDebug, because both read camera.
 */
package com.lorsanix.resources;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class UGGraphics {
	public static OrthographicCamera camera;
	public static SpriteBatch batch;
	public static ShapeRenderer renderer;
	public static TextureAtlas sharedAtlas;
	
	public static void setUpGraphics(float width, float height){
		batch = new SpriteBatch();
		renderer = new ShapeRenderer();
		
		camera = new OrthographicCamera(width,height);
		// Makes y point up with the origin at the bottom-left, so the view covers width by height.
		camera.setToOrtho(false, width, height);
		
		batch.setProjectionMatrix(camera.combined);
		renderer.setProjectionMatrix(camera.combined);
	}
}
