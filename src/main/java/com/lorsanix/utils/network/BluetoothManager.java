/*
 * Declares Bluetooth operations: listing devices, choosing a remote one, connecting and
 * disconnecting, enabling, sending strings, and reading received messages through getMessage,
 * getMessageCount and clearMessages.
 */
package com.lorsanix.utils.network;

/**
 * This Class is responsible for everything concerning Communication
 */
public interface BluetoothManager {

	public String getDetails();

	public void setRemoteDevice(String address);

	public String getRemoteDetails();

	public boolean isConnected();

	public boolean isEnabled();

	public String[] getDeviceList();

	public void connect();

	public void disableBluetooth();

	public void enableBluetooth();

	public void openNativeBTActivity();

	public void disconnect();

	public void sendData(String string);

	public void clearMessages();

	public String getMessage();

	public int getMessageCount();

}
