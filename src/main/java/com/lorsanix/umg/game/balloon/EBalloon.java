/*
 * Balloon kinds; popping or letting a BLACK one escape upward costs a life.
 */
package com.lorsanix.umg.game.balloon;

public enum EBalloon {
	RED, ORANGE, GREEN, BLUE, GOLD, BLACK, COIN
}
