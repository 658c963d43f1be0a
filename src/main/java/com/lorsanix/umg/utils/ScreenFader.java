/*
 * A full-screen black button that fades out by lowering its alpha each update and switches off at
 * zero; while active it consumes every touch, blocking input beneath.
 */
package com.lorsanix.umg.utils;

import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.resources.UGScreen;

public class ScreenFader extends UGImageButton implements IUGUpdatable {

	public ScreenFader() {
		super(new UGImage(AllTex.getR("_black")), new IUGAction() {

			@Override
			public void doAction() {

			}

		});

		// Oversized by 5 pixels on each side so the edges stay covered.
		setSize(UGScreen.width + 10, UGScreen.height + 10);
		setPosition(-5, -5);
	}

	@Override
	public void update(float multiplier) {
		// From alpha 1, a multiplier of 0.25 per update clears the screen in four updates.
		image.alpha -= multiplier;
		if (image.alpha <= 0)
			image.alpha = 0;

		if (image.alpha <= 0)
			setOff();
	}

	@Override
	public boolean touchDown(float x, float y) {
		return true;
	}

	@Override
	public boolean touchUp(float x, float y) {
		return true;
	}

	@Override
	public boolean touchDrag(float x, float y) {
		return true;
	}

}
