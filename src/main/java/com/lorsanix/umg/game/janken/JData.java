/*
 * A mutable pair of sequence id and hand shape, sent between players as JSON.
 */
package com.lorsanix.umg.game.janken;

public class JData {
	public int id;
	public EHand type;
	
	public void reset() {
		id = 0; type = EHand.ROCK;
	}
	
	public void set(int id, EHand type) {
		this.id = id;
		this.type= type;
	}
}
