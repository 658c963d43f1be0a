package com.lorsanix.image;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.object.UGObject;
import com.lorsanix.resources.UGGraphics;

/** Simple image can be made from sprites or backgrounds */
public class UGImage extends UGObject implements IUGViewable {
	
	/** Each image will maintain the key elements needed to render image */
	public TextureRegion region;
	/**
	 * Flips apply only while drawing; the region itself is left unflipped.
	 */
	public boolean flippedX, flippedY;
	
	/** Sets the alpha used to render the image, 0 = invisible, 1 = visible */
	public float alpha;
	
	/** Objects must have images assigned in this constructor. Size defaults to the region size */
	public UGImage(TextureRegion tr) {
		// Starts visible on layer zero at the region's pixel size.
		this.visible = true;
		this.layer = 0;
		this.region = tr;
		this.flippedX = false;
		this.flippedY = false;
		this.alpha = 1.0f;
		this.setSize(region.getRegionWidth(), region.getRegionHeight());
	}
	
	/** Changes the scale of the image according to the specified width */
	public void scaleByWidth(float width) {
		// update a copy of the original aspect ratio and height
		float asp = width/this.region.getRegionWidth();
		// Keeps the aspect ratio, e.g. a 64 by 32 region at width 128 becomes 128 by 64.
		float height = asp * this.region.getRegionHeight();
		// update the new size of the image
		this.setSize(width, height);
	}
	
	/** Changes the scale of the image according to the specified height */
	public void scaleByHeight(float height) {
		// update a copy of the original aspect ratio and height
		float asp = height/this.region.getRegionHeight();
		// Same ratio by height, e.g. a 64 by 32 region at height 16 becomes 32 by 16.
		float width = asp * this.region.getRegionWidth();
		// update the new size of the image
		this.setSize(width, height);
	}
	
	/** Returns a copy of this image object using the same region, size and layer */
	public UGImage getCopy() {
		// Alpha and flips are not copied; the region object is shared with this image.
		UGImage temp = new UGImage(region);
		// set size assuming this image was sized correctly, we can always change later
		temp.setSize(this.getWidth(), this.getHeight());
		temp.setLayer(this.layer);
		return temp;
	}

	/** Draws the image at the correct position and depth */
	@Override
	public void draw() {
		SpriteBatch sb = UGGraphics.batch;
		// Uses the shared camera, so images draw in world coordinates unlike UG9Patch.
		sb.setProjectionMatrix(UGGraphics.camera.combined);
		// apply the alpha to the draw and reset to defaults we are not using 0xABGR
		sb.setColor(1, 1, 1, alpha);
		sb.begin();
			// flip the region for drawing, then flip it back, and draw with the specified width and height
			region.flip(flippedX, flippedY);
			sb.draw(region, this.getX(), this.getY(), this.getWidth(), this.getHeight());
			// Flipping twice restores the shared region for other images that use it.
			region.flip(flippedX, flippedY);
		sb.end();
		sb.setColor(1, 1, 1, 1);
	}
	
	// --- Getters / Setters ---
	
	/** The layer of this object will control when it is drawn in terms of linked list */
	@Override
	public int getLayer() {
		return this.layer;
	}

	@Override
	public void setLayer(int pLayer) {
		this.layer = pLayer;
	}

	/** Object can be checked if it is visible or even culled for optimization */
	@Override
	public boolean isVisible() {
		return visible;
	}

}
