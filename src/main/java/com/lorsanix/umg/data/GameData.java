package com.lorsanix.umg.data;

import com.lorsanix.umg.enums.EGame;

/**Basic Data for A Screen, used for Game Information.*/

public class GameData 
{
	public EGame game;
	public String bgFile, name, iconName, musicFile, packFile;
}
