/*
 * Touch handler contract; each method returns true when it consumes the event.
 */
package com.lorsanix.object;

public interface IUGTouchable {
	boolean touchDown(float x, float y);
	boolean touchUp(float x, float y);
	boolean touchDrag(float x, float y);
	
	boolean isTouchable();
	boolean isUI();
	
	int getTouchLayer();
}
