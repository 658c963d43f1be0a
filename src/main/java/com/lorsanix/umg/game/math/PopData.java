package com.lorsanix.umg.game.math;

/**
 * A packet of data to be sent between 2 devices.
 * 
 * 
 */
public class PopData {

	/**
	 * popID matches sumID. nextIndex is the next correct slot and popIndex the popped bubble.
	 */
	public int popID;
	public int nextIndex;
	public int popIndex;

}
