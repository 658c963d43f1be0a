package com.lorsanix.umg.enums;

public enum ESFX 
{
	/**
	 * Each sound pairs an asset file name with a default volume from 0 to 1.
	 */
	POP_1("pop 1.mp3", .8f), POP_2("pop 2.ogg", .7f),
	
	HIT_SMACK("smack.mp3", .1f),
	
	BIT_COIN("bitsound coin.ogg", .3f), BIT_COIN2("bit coin 2.ogg", .7f),
	
	BIT_HURT("bit hurt.ogg", 1f),
	
	ALERT_BUZZER("alert buzzer.ogg", 0.3f),
	
	MENU_TOUCH("click2.ogg", 0.8f), MENU_HOME("triangle.ogg", 0.2f);
	
	//file name of the sound
	private final String filename;
	//default Volume of the sound.
	private final float volume;

	/**Type = Default Name of the Sound.*/
	ESFX(String type, float volume)
	{
		// toString returns this file name, so the constant can be passed where a file name is
		// expected.
		this.filename = type; this.volume = volume;
	}
	
	/**@return Default Volume*/
	public float volume() {return volume;}

	/**@return The Running Filename of this enum.*/
	@Override
	public String toString() {return filename;}
}
