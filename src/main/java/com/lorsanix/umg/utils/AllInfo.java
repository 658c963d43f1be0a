/*
 * Holds match state in static fields shared across screens: the single-player round score, the
 * current screen location and game state, whether a multiplayer game is on, and the two
 * multiplayer score records.
 */
package com.lorsanix.umg.utils;

import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTDevice;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.data.SaveData;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.EScreenLocation;

public class AllInfo {

	public static float roundScore;
	public static EScreenLocation location;
	public static SaveData scorePlayer, scoreOpponent;
	public static boolean multiGame;
	public static EGameState state;

	public static void setSingleScore(float roundScore) {
		AllInfo.roundScore = roundScore;
	}

	public static void setPlayerScore(float score) {
		IBluetooth bt = UMGGame.bluetooth;
		// The player record uses the local Bluetooth device name and MAC.
		AllInfo.scorePlayer = new SaveData(bt.getDeviceName(), bt.getMac(), score);
	}

	public static void setOpponentScore(float score) {
		IBluetooth bt = UMGGame.bluetooth;
		// Reads the alias and MAC of the connected device, so call this only while a device is
		// connected.
		BTDevice dev = bt.getConnected();
		AllInfo.scoreOpponent = new SaveData(dev.alias, dev.mac, score);
	}
	
	public static void setLocation(EScreenLocation loc) {
		location = loc;
	}
	
	public static void setState(EGameState st) {
		state = st;
	}
	
}
