package com.lorsanix.umg.game.balloon;

import com.badlogic.gdx.utils.IntArray;

public class BalloonData
{
	/**
	 * Ids popped since the previous message, not a running total.
	 */
	public IntArray poppedArray;
	
	/**Lives and Deployed Count of self*/
	public int lives, did;
}
