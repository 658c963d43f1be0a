/*
 * Names each game type; GameData stores one to identify its game.
 */
package com.lorsanix.umg.enums;

public enum EGame
{
	BALLOONS,
	
	MATH,
	
	ROCKPONG,
	
	FLAGS,
	
	JANKEN;
}
