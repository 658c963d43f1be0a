package com.lorsanix.button;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.image.UG9Patch;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.text.UGText;

/** Buttons have function. It requires a U9Patch or an image made from an atlas region */
public class UGImageButton extends UGButton implements IUGViewable {
	
	/** The image if button is image */
	public UGImage image;
	/**
	 * Only drawn and repositioned when isLabel is true, which setLabel sets.
	 */
	public UGText label;
	/**
	 * Used only when patch is true; the image and region fields stay null in that case.
	 */
	public UG9Patch patchActive;
	public TextureRegion activeRegion, normalRegion;
	
	/** Boolean value so the Image Button knows to use patches or regions */
	public boolean stayOn, patch, isLabel;
	
	/** Position of label relative to its bottom left */
	public float labelRel;
	
	/** Creates an image buttons and passes in the button action handler. Region will be duplicated for active state */
	public UGImageButton(UGImage img, IUGAction action) { 
		super(action); 
		this.visible = true;
		this.stayOn = false;
		this.patch = false;
		this.isLabel = false;
		this.labelRel = 0;
		this.image = img;
		// Both states share one region here, so the button looks the same pressed or not.
		this.activeRegion = image.region;
		this.normalRegion = image.region;
		this.container = image.container;
	}
	
	/** Creates an image buttons and passes in the button action handler */
	public UGImageButton(UGImage display, TextureRegion active, IUGAction action) { 
		// The label flag and offset keep their field defaults of false and zero here.
		super(action); 
		this.visible = true;
		this.stayOn = false;
		this.patch = false;
		this.image = display;
		this.activeRegion = active;
		this.normalRegion = display.region;
		this.container = image.container;
	}
	
	/** Creates an image buttons and passes in the button action handler */
	public UGImageButton(UG9Patch img, IUGAction action) { 
		// No image is set, so setRegion, setImage and scaleByWidth would dereference null for a
		// patch button.
		super(action); 
		this.visible = true;
		this.stayOn = false;
		this.patch = true;
		this.patchActive = img;
		this.container = patchActive.container;
	}
	
	/** Sets a text label for this button. */
	public void setLabel(UGText txt) { 
		// The label is not positioned until the next setPosition call.
		this.label = txt;
		this.isLabel = true;
	}
	
	/** If this button has a label is sets the relative position of the label in y relative to bottom left */
	public void setLabelPosition(float rel) {
		this.labelRel = rel;
	}

	/** Sets the active and inactive state to this texture region */
	public void setRegion(TextureRegion tr) { 
		// Writes into the shared image, so other holders of the same UGImage see the new region.
		this.image.region = tr;
		this.activeRegion = image.region;
		this.normalRegion = image.region;
	}
	
	/** Sets the active and inactive state to this image */
	public void setImage(UGImage img) { 
		this.image = img;
		this.activeRegion = image.region;
		this.normalRegion = image.region;
		this.container = image.container;
	}
	
	/** Set the position of the image, and maintains relative position of label if there is one */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Keeps the label centred horizontally and labelRel above the bottom edge, for example y
		// 100 and labelRel 20 put it at 120.
		if(this.isLabel) this.label.posCentre(this.getCentreX(), this.getY() + this.labelRel);
	}
	
	/** Only useful for button images, changes the scale according to new width while maintaining relative size of image */
	public void scaleByWidth(float width) { image.scaleByWidth(width); }
	
	/** Resizes the patch or image along with the button */
	@Override
	public void setSize(float width, float height) {
		// what type of button are we dealing with
		if(this.patch) { this.patchActive.setSize(width, height); }
		else { this.image.setSize(width, height); }
		// The child image or patch is resized first, then the button's own bounds so touch checks
		// match.
		super.setSize(width, height);
	}
	
	/** Simple draw image, just make sure to turn on the correct active or normal state */
	@Override
	public void draw() {
		// Patch buttons draw the same patch whatever the press state.
		if(this.patch) {
			this.patchActive.draw();
		}else {
			// can make it stay active regardless of press state
			if(this.stayOn) { image.region = this.activeRegion; }
			// otherwise pick the region for the current press state
			else { image.region = (this.isButtonActive) ? this.activeRegion : this.normalRegion; }
			image.draw();
		}
		// draw label on top
		if(this.isLabel) label.draw();
	}

}
