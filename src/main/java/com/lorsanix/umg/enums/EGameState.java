package com.lorsanix.umg.enums;

/**All possible game states<br>
 * *Request ... are called before the state takes effect*/

public enum EGameState
{
	REQUEST_EXIT, REQUEST_PLAY, REQUEST_RESUME, REQUEST_PAUSE, REQUEST_RESTART, REQUEST_GAMEOVER,
	
	PLAYING, GAMEOVER, 
	
	PROCESSING;
}
