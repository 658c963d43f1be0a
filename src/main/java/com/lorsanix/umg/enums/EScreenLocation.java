package com.lorsanix.umg.enums;

/**
 * Where the app currently is, from home through pause to in game.
 */
public enum EScreenLocation
{
	//Game Screens
	
	//HomeScreen
	HOMESCREEN,
	
	//Game Screen before play
	PRE_GAME,
	/**While playing screen before paused<br>
	 * Resume screen before returning to game*/
	
	PAUSE, RESUME,
	
	//Overall, Play Screen, Bluetooth Connection
	INGAME;
}
