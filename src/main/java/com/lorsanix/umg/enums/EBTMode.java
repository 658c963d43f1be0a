package com.lorsanix.umg.enums;

/*All bluetooth modes:<br>
 * *Main - Send Packages Menu<br>
 * *Menu - Connect and General Settings Menu<br>
 * *Pause- Pause Menu<br>
 * Play- In Game*/

public enum EBTMode
{
	MODE_MAIN,
	MODE_MENU,
	MODE_PAUSE,
	MODE_PLAY;
}
