package com.lorsanix.umg.data;

/**Used by bluetooth to send essential information about this device.*/

public class SaveData
{
	public String name, mac;
	public float score;
	
	public SaveData() {}
	
	public SaveData(String name, String mac, float score)
	{
		this.name = name;
		this.mac = mac;
		this.score = score;
	}
}
