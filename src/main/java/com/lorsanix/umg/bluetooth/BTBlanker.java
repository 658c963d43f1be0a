/*
 * Implements `IBluetooth` without any radio. The on/off, discovering and discoverable methods only
 * set or read boolean fields, and the connection and messaging methods do nothing. Because
 * `isConnected` always returns false, `BTMessageHandler.update` never sends or reads anything
 * through it. The device and found lists are fixed sets built in the constructor. `getConnected`,
 * `getNumber` and `getMac` return constant answers.
 */
package com.lorsanix.umg.bluetooth;

import com.badlogic.gdx.utils.Array;

public class BTBlanker implements IBluetooth {
	/**
	 * These flags change only through the setters below; no method clears `discoverable` once
	 * `startDiscoverable` has set it.
	 */
	public boolean discovering = false, discoverable = false, bluetoothOn = false;	
	public String btName = "Desktop BT";
	public Array<BTDevice> deviceList, findList;
	
	public BTBlanker() {
		// Twelve fixed entries, some sharing an address string; `getConnected` depends on this
		// list not being empty.
		deviceList = new Array<BTDevice>();
		deviceList.add(new BTDevice("Jones D", "11:11:22:22"));
		deviceList.add(new BTDevice("Maximus", "22:11:22:41"));
		deviceList.add(new BTDevice("X1PA123", "22:11:22:DD"));
		deviceList.add(new BTDevice("Sleeper Hold", "AA:11:22:41"));
		deviceList.add(new BTDevice("GENUINE","22:DD:22:41"));
		deviceList.add(new BTDevice("NEXT GEN123","22:DD:22:UU"));
		deviceList.add(new BTDevice("GT-I1922","22:DD:22:GT"));
		deviceList.add(new BTDevice("SAM1200DD","22:AS:22:41"));
		deviceList.add(new BTDevice("BLOOD D","10:DD:22:41"));
		deviceList.add(new BTDevice("SAM YOM","10:SS:22:41"));
		deviceList.add(new BTDevice("Murda 17-09","10:SS:23:AV"));
		deviceList.add(new BTDevice("BLOOD AB","10:DD:22:41"));
		
		// Thirteen fixed entries, all with the same address string, returned by `getFoundList`.
		findList = new Array<BTDevice>();
		findList.add(new BTDevice("FOUND 1","11:11:22"));
		findList.add(new BTDevice("FOUND 2","11:11:22"));
		findList.add(new BTDevice("FOUND 3","11:11:22"));
		findList.add(new BTDevice("FOUND 4","11:11:22"));
		findList.add(new BTDevice("FOUND 5","11:11:22"));
		findList.add(new BTDevice("FOUND 6","11:11:22"));
		findList.add(new BTDevice("FOUND 7","11:11:22"));
		findList.add(new BTDevice("FOUND 8","11:11:22"));
		findList.add(new BTDevice("FOUND 9","11:11:22"));
		findList.add(new BTDevice("FOUND 10","11:11:22"));
		findList.add(new BTDevice("FOUND 11","11:11:22"));
		findList.add(new BTDevice("FOUND 12","11:11:22"));
		findList.add(new BTDevice("FOUND 13","11:11:22"));
	}
	
	@Override
	public void enableBluetooth() {
		bluetoothOn = true;
	}

	@Override
	public void disableBluetooth() {
		bluetoothOn = false;
	}

	@Override
	public boolean isBluetoothOn() {
		return bluetoothOn;
	}
	
	@Override
	public void startDiscoverable() {
		discoverable = true;
	}
	
	@Override
	public void stopDiscovery() {
		discovering = false;
	}

	@Override
	public boolean isDiscovering() {
		return discovering;
	}

	@Override
	public boolean isDiscoverable() {
		return discoverable;
	}

	@Override
	public void startDiscovery() {
		discovering = true;		
	}
	
	@Override
	public void hostConnection(BTDevice d) {}

	@Override
	public void clientConnection(BTDevice dev) {}
	
	@Override
	public void cancelConnection() {}
		
	@Override
	public boolean isConnected() {
		return false;
	}
	
	@Override
	public void cancelClient() {}
	
	@Override
	public void cancelHost() {}

	@Override
	public void sendMessage(BTData data) {}

	@Override
	public boolean hasMessages() {
		return false;
	}
 
	@Override
	public BTData getFirstMessage() {
		// Since `hasMessages` always returns false, `BTMessageHandler` never reaches this call.
		return null;
	}

	@Override
	public void clearMessages() {}

	@Override
	public Array<BTDevice> getDeviceList() {
		return deviceList;
	}
	
	@Override
	public Array<BTDevice> getFoundList() {
		return findList;
	}
	
	@Override
	public int getNumber() {
		return 1;
	}

	@Override
	public BTDevice getConnected() {
		// libGDX `Array.first` throws on an empty array; with the constructor's twelve entries
		// this returns the first device, unless a caller has emptied the list.
		return deviceList.first();		
	}

	@Override
	public void setDeviceName(String name) {
		btName = name;
	}

	@Override
	public String getDeviceName() {
		return btName;
	}

	@Override
	public String getMac() {
		return "00:AA:FS:F5:D1";
	}
}
