/*
 * Shows a translucent bubble with the current sum written on it as "a + b". setQuestion replaces
 * the text and recentres it, and draw paints the bubble first and the text on top.
 */
package com.lorsanix.umg.game.math;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.image.UGImage;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.utils.AllFonts;

public class QuestionBubble extends UGImage {

	protected UGText question;

	public QuestionBubble(TextureRegion textureRegion) {
		super(textureRegion);

		alpha = 0.7f;

		question = new UGText("", AllFonts.troikaLarge, Color.WHITE);
		question.alpha = 0.95f;
	}

	public void setQuestion(Sum s) {
		question.setText(s.num1 + " + " + s.num2);
		question.posCentre(this);
	}

	@Override
	public void draw() {
		super.draw();
		question.draw();
	}
}
