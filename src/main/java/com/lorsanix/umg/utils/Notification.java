/*
 * Shows queued text notices one at a time inside a box; each stays three time units and fades over
 * its last one. addNotice queues text, update counts down and positions the front notice, draw
 * renders it. The last constructed instance is kept statically for get.
 */
package com.lorsanix.umg.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.object.UGObject;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.text.UGText;

public class Notification extends UGObject implements IUGViewable, IUGUpdatable {

	protected UGImage plainbox;
	protected Array<UGText> notices;
	/**
	 * Time left for the front notice; reset to 3 after each removal.
	 */
	protected float time = 3;
	public static Notification instance;

	public Notification() {
		TextureAtlas ui = AllTex.getAtlas();

		notices = new Array<UGText>();
		plainbox = new UGImage(ui.findRegion("uiplainbox"));

		instance = this;
	}

	public void addNotice(String notice) {
		UGText text = new UGText(notice, AllFonts.zorqueLarge, Color.WHITE);
		// Text 35% of the screen width or wider is capped at that width and wrapped.
		if (text.getWidth() >= UGScreen.width * 0.35f) {
			text.setWidth(UGScreen.width * 0.35f);
			text.setDrawType(UGText.DRAW_WRAPPED, Align.left);
		}

		notices.add(text);
	}

	public static Notification get() {
		if (instance == null)
			instance = new Notification();
		return instance;
	}

	public static void dispose() {
		instance = null;
	}

	@Override
	public void update(float multiplier) {
		if (notices.size > 0) {
			// multiplier is subtracted directly, so it acts as elapsed time per update.
			time -= multiplier;

			// The box is sized for the notice on screen, not the newest one queued.
			plainbox.setSize(notices.first().getWidth() * 1.3f, notices.first().getHeight() * 3f);
			plainbox.setPosition(UGScreen.width20, UGScreen.height20);
			notices.first().posCentre(plainbox.getCentreX(), plainbox.getCentreY());

			// Alpha tracks remaining time, so time 0.4 gives alpha 0.4 for both text and box.
			if (time <= 1) {
				notices.first().alpha = time;
				plainbox.alpha = time;
			}
			if (time <= 0) {
				notices.removeIndex(0);
				// The box returns to full alpha for the next notice.
				plainbox.alpha = 1;
				time = 3;
			}
		}
	}

	@Override
	public void draw() {
		if (notices.size > 0) {
			plainbox.draw();
			notices.first().draw();
		}
	}

}
