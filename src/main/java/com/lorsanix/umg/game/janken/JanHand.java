/*
 * An image that also carries a hand shape; setToHand copies another hand's region, shape and
 * horizontal flip onto a pooled copy.
 */
package com.lorsanix.umg.game.janken;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.image.UGImage;

public class JanHand extends UGImage {
	protected EHand type = EHand.ROCK;

	public JanHand(TextureRegion reg) {
		super(reg);
	}
	
	public void setToHand(JanHand item) {
		region = item.region;
		type = item.type;
		flippedX = item.flippedX;
	}
	
}
