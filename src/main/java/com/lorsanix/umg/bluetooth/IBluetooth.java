/*
 * Declares the Bluetooth operations the game uses: switching the radio, discovery and
 * discoverability, hosting or joining a BTDevice connection, sending BTData and reading received
 * messages, and the local device's name and MAC.
 */
package com.lorsanix.umg.bluetooth;

import com.badlogic.gdx.utils.Array;

public interface IBluetooth
{
	public void enableBluetooth();
	public void disableBluetooth();
	
	public void startDiscoverable();
	public void startDiscovery();
	/**
	 * hostConnection and clientConnection choose this device's role in the connection with the
	 * given device.
	 */
	public void hostConnection(BTDevice device);
	public void clientConnection(BTDevice device);
	public void cancelConnection();
	public void cancelHost();
	public void cancelClient();
	public void stopDiscovery();
	
	public void sendMessage(BTData data);
	public void clearMessages();
	
	public boolean hasMessages();
	public boolean isBluetoothOn();
	public boolean isDiscoverable();
	public boolean isDiscovering();
	
	public boolean isConnected();
	public int getNumber();
	public BTData getFirstMessage();
	public BTDevice getConnected();
	public Array<BTDevice> getDeviceList();
	public Array<BTDevice> getFoundList();
	
	public String getMac();//mac of this device
	public String getDeviceName();
	public void setDeviceName(String name);//change the device name
}
