package com.lorsanix.umg.bluetooth;

/** 
 * Bluetooth Messages will be handled by the current H_ class.
 */

public interface IHandler
{
	void handle(BTData data);
}
