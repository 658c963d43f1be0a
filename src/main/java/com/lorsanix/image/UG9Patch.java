package com.lorsanix.image;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.object.UGObject;
import com.lorsanix.resources.UGGraphics;

/** Simple image can be made from sprites, backgrounds, text image, or text button */
public class UG9Patch extends UGObject implements IUGViewable {
	
	/**
	 * Draws stretched to this object's size, so the patch borders keep their size while the centre
	 * scales.
	 */
	protected NinePatch image;
	
	/** Sets the alpha used to render the image, 0 = invisible, 1 = visible */
	public float alpha;
	
	/** Objects must have images assigned in this constructor */
	public UG9Patch(NinePatch img) {
		this.image = img;
		this.alpha = 1.0f;
	}
	
	/** Returns a copy of this image object using the same nine patch and size */
	public UG9Patch getCopy() {
		// Alpha is not copied, so the copy starts fully opaque.
		UG9Patch temp = new UG9Patch(image);
		// set size assuming this image was sized correctly, we can always change later
		temp.setSize(this.getWidth(), this.getHeight());
		return temp;
	}

	/** Draws the image at the correct position and depth */
	@Override
	public void draw() {
		SpriteBatch sb = UGGraphics.batch;
		// apply the alpha to the draw and reset to defaults we are not using 0xABGR
		sb.setColor(1, 1, 1, alpha);
		// Begins and ends its own batch, so draw must not be called while the batch is already
		// begun.
		sb.begin();
			// draws the nine patch stretched to the specified width and height
			image.draw(sb, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		sb.end();
		sb.setColor(1, 1, 1, 1);
	}

}
