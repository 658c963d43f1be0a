package com.lorsanix.button;

import com.badlogic.gdx.graphics.Color;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.text.UGText;

/** Buttons have function */
public class UGTextButton extends UGButton implements IUGViewable {
	
	/** Text button just a UGText and label for basic buttons */
	public UGText text;
	
	/** Whether this button is drawn */
	public boolean visible;
	
	/** Highlight just makes it yellow instead of normal colour */
	public Color highlighted, normal;
	
	/** Creates a text buttons and passes in the button action handler */
	public UGTextButton(UGText label, IUGAction action) { 
		// The highlight colour is fixed to yellow; the normal colour is taken once from the label
		// at construction.
		super(action); 
		this.visible = true;
		this.text = label;
		this.highlighted = Color.YELLOW;
		this.normal = text.getColor();
		this.container = label.container;
	}

	/** Simple draw label, only change between normal and highlighted */
	@Override
	public void draw() {
		if(this.visible) {
			// Colour is reapplied every frame so the text follows the press state each draw.
			text.setColor((this.isButtonActive) ? this.highlighted : this.normal);
			this.text.draw();
		}
	}

	/** For viewable interface, is this button visible in the screen */
	@Override
	public boolean isVisible() {
		// Reports this class's own visible field, which draw also checks.
		return this.visible;
	}

}
