package com.lorsanix.utils.network;

/**
 * General Interface for all BluetoothTransfer-Objects.
 * 
 * Every Object that wants to be passed over Bluetooth must implement this
 * Interface
 */
public interface BluetoothTransfer {

	/**
	 * Type-Id for System-Messages
	 */
	public static final int SYSTEM = 0x0;

	/**
	 * Type-Id for Game Information
	 */
	public static final int GAME = 0x1;

	/**
	 * @return The information type of this object like system or game
	 */
	public int getType();
}
