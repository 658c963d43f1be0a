/*
 * The three rock-paper-scissors shapes; changeHand picks one by index 0 to 2.
 */
package com.lorsanix.umg.game.janken;

public enum EHand {
	ROCK, PAPER, SCISSORS;
}
