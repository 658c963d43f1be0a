package com.lorsanix.umg.game.math;

import com.badlogic.gdx.graphics.Color;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.utils.AllFonts;

import java.util.Random;

/**
 * The bubble with an answer on it. Floats up and down. Can be popped by the
 * player.
 * 
 */
public class AnswerBubble extends UGImageButton implements IUGUpdatable {

	protected float startingY;

	protected float distance;
	protected int direction;
	protected UGText answerTxt;

	public AnswerBubble(UGImage img, IUGAction action) {
		super(img, action);
		img.alpha = 0.8f;

		Random rand = new Random();
		// The half-range is between half and one and a half of height20, so each bubble bobs by a
		// different amount.
		distance = UGScreen.height20 * 0.5f + rand.nextFloat()
				* UGScreen.height20;
		direction = rand.nextBoolean() ? -1 : 1;

		answerTxt = new UGText("", AllFonts.troikaMed, Color.WHITE);

	}

	/**
	 * Initialise the the Answer Bubble in it's starting position
	 * 
	 * @param x
	 * @param y
	 */
	public void init(float x, float y) {
		posCentre(x, y);
		// The bob range is measured from this centred position, so init must run before update.
		startingY = getY();
	}

	/**
	 * Sets the answer tot display on the bubble
	 * 
	 * @param answer
	 */
	public void setAnswer(int answer) {
		answerTxt.setText(Integer.toString(answer));
	}

	@Override
	public void update(float delta) {

		// Moves height20 per second; the direction flips only once the bubble passes either end of
		// its range.
		posY(getY() + UGScreen.height20 * delta * direction);

		if (direction > 0 && getY() >= startingY + distance) {
			direction = -1;
		} else if (direction < 0 && getY() <= startingY - distance) {
			direction = 1;
		}

		answerTxt.posCentre(this);
	}

	@Override
	public void draw() {
		super.draw();
		answerTxt.draw();
	}
}
