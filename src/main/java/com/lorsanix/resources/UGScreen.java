/*
 * Static screen metrics computed once by setup from the given size; the margins are tenths and
 * twentieths of each side.
 */
package com.lorsanix.resources;

public class UGScreen {
	public static float width;
	public static float height;
	public static float width10;
	public static float height10;
	public static float width20;
	public static float height20;
	public static float right10;
	public static float top10;
	public static float right20;
	public static float top20;
	public static float centreX;
	public static float centreY;
	
	public static float portWidth;
	public static float portHeight;
	
	public static final void setup(float w, float h){
		width = w;
		height = h;
		
		// Example: w 800 gives width10 80, width20 40, right10 720, right20 760 and centreX 400.
		width10 = width/10;
		height10 = height/10;
		
		width20 = width/20;
		height20 = height/20;
		
		right10 = width-width10;
		right20 = width-width20;
		top10 = height-height10;
		top20 = height-height20;
		
		centreX = width/2;
		centreY = height/2;
	}
}
