/*
 * One balloon spawn entry, sent between devices as JSON; x is a 0–1 screen-width fraction.
 */
package com.lorsanix.umg.game.balloon;

public class PatternData {
	public int ID;
	public float x;
	public float angle;
	public EBalloon colour;
}
