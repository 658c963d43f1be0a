/*
 * An image button that also keeps a `BTDevice`, so code holding the button can tell which device
 * it represents.
 */
package com.lorsanix.umg.bluetooth;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;

public class BTDeviceButton extends UGImageButton  {
	public BTDevice device;
	
	public BTDeviceButton(UGImage display, TextureRegion active, BTDevice d, IUGAction action) {
		super(display, active , action);
		device = d;
	}
}
