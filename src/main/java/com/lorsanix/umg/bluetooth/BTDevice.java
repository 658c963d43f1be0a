/*
 * Holds a device's display alias and address; the constructor stores `name` as `alias`.
 */
package com.lorsanix.umg.bluetooth;

public class BTDevice {
	public String alias, mac;
	
	public BTDevice(String name, String mac) {
		this.alias = name;
		this.mac = mac;
	}
}
