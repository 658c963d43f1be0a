package com.lorsanix.button;

import com.lorsanix.object.IUGTouchable;
import com.lorsanix.object.UGObject;

/** Buttons have function and will be checked before anything else so put them on top layers */
public class UGButton extends UGObject implements IUGTouchable {
	
	// ACTION LEVEL
	/** Button action will be performed at touch up or touch down */
	public static final int TOUCH_DOWN = 0, TOUCH_UP = 1;
	
	/** When button is pressed this is set to prevent multiple actions when dragging */
	public boolean isButtonActive;
	/** If this button effects the UI scale or not, defaults to false */
	public boolean isUI;
	/** Button action will either be at touch down or touch up */
	public int actionLevel;
	/** Button action handler */
	public IUGAction action;
	
	/** At touch there must be an action object handler passed as well **/
	public UGButton(IUGAction action) { 
		// Starts on layer zero and inactive; actions fire on touch up unless actionLevel is
		// changed.
		this.layer = 0;
		this.isButtonActive = false;
		this.action = action;
		this.actionLevel = TOUCH_UP;
		this.isUI = false;
	}

	@Override
	public boolean touchDown(float x, float y) {
		// is this exact point within the clickable area
		if(this.contains(x, y)) {
			// if a button is pressed active the button
			this.isButtonActive = true;
			// if this button handles touch down do its action
			if(this.actionLevel == TOUCH_DOWN) {
				// A touch down action fires here and touchUp will not fire it again, since
				// actionLevel picks only one.
				this.action.doAction();
			}
		}else {
			// did not click on button
			return false;
		}
		// The press is consumed whenever it lands inside the button, even if the action waits for
		// touch up.
		return true;
	}

	@Override
	public boolean touchUp(float x, float y) {
		// was a button pressed
		if(this.isButtonActive) {
			// remove active status
			this.isButtonActive = false;
			// if this button handles touch up event do its action
			if(this.actionLevel == TOUCH_UP) {
				// Touch up fires without checking the point, so a press that stays active through
				// dragging still counts.
				this.action.doAction();
				return true;
			}
		}
		// Returns false when nothing was pressed or when the action already ran at touch down.
		return false;
	}

	@Override
	public boolean touchDrag(float x, float y) {
		// Dragging off the button cancels the press so a later touch up does nothing; dragging
		// back on does not reactivate it.
		if(this.contains(x, y) && this.isButtonActive) {
			return true;
		}else if(!this.contains(x, y)) {
			this.isButtonActive = false;
		}
		return false;
	}

	@Override
	public boolean isUI() {
		return this.isUI;
	}

}
