package com.lorsanix.misc;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.resources.UGScreen;

/** Where the mouse may have been a while back */
public class MouseTrail extends Trail implements IUGViewable{
	
	/** Mouse or touch trail appearance */
	public UGImage trailImg;
	
	/** Creates a new mouse trail using a specified image */
	public MouseTrail(TextureRegion region) {
		// Twenty points advanced every 0.02 seconds or every 3 units of lead movement, whichever
		// comes first.
		super(20, 0.02f, 3f);
		this.trailImg = new UGImage(region);
		// The trail image is sized once to a screen-relative width with its aspect kept.
		this.trailImg.scaleByWidth(UGScreen.width20);
	}
	
	/** Shifts every point one step toward the lead */
	@Override
	public void movePointsAlong() {
		// Index zero is the oldest point and the last index is the newest, copied from lead.
		int size = points.size;
		// move points along from tail to head
		for(int i = 0; i < size - 1; i++) {
			Vector2 p = points.get(i);
			p.set(points.get(i + 1));
		}
		// move the head forward
		Vector2 p = points.get(points.size - 1);
		p.set(lead);
	}

	/** Draws the trail image at the lead and at every trail point */
	@Override
	public void draw() {
		// The lead is drawn as well as every point, so twenty points give twenty one images.
		this.trailImg.posCentre(lead.x, lead.y);
		this.trailImg.draw();
		for(Vector2 v : points) {
			this.trailImg.posCentre(v.x, v.y);
			this.trailImg.draw();
		}
	}
}
