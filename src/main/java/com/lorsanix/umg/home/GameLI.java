/*
 * An image button for a list entry whose label is drawn multi-line and centred, and kept at the
 * button's bottom centre whenever it moves; update does nothing.
 */
package com.lorsanix.umg.home;

import com.badlogic.gdx.utils.Align;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.text.UGText;

public class GameLI extends UGImageButton implements IUGUpdatable
{
	public GameLI(UGImage img, IUGAction action)
	{
		super(img,action);
	}
	@Override
	public void setLabel(UGText label)
	{
		super.setLabel(label);
		label.setDrawType(UGText.MULTI_LINE,Align.center);
	}
	@Override
	public void update(float delta)
	{
	}
	@Override
	public void setPosition (float x, float y)
	{
		super.setPosition(x,y);
		// The label's bottom sits one cap height above the button's bottom edge.
		if (isLabel)label.posBottomCentre(getCentreX(),getY()+label.font.getCapHeight());
	}
}
