package com.lorsanix.umg;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.BTDevice;
import com.lorsanix.umg.bluetooth.IBluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.UUID;

/**
 * Android Bluetooth link for two-player play: hosting listens for one chosen device, joining
 * connects to it, and messages are JSON strings ended by '!'.
 */
public class BTHandler implements IBluetooth {
	// fields used
	protected BluetoothAdapter adapter;
	private UUID uuid;
	protected BluetoothSocket socket;
	protected BTDevice targetDevice;
	protected int playerNumber;
	protected Array<BTData> messages;
	protected Json json;
	protected Array<BTDevice> deviceList;
	protected Array<BTDevice> foundList;
	// handle messages
	protected Handler mHandler;
	// for separate threads
	protected AcceptThread acceptThread;
	protected ClientThread clientThread;
	protected CommsThread commsThread;
	// main activity to run methods on
	protected final AndroidLauncher activity;
	
	public static final int MESSAGE_READ = 101;

	public static final int REQUEST_ENABLE = 1;
	public final static String SERVICE = "UMGCHILD";

	public BTHandler(AndroidLauncher act) {
		activity = act;
		adapter = BluetoothAdapter.getDefaultAdapter();
		playerNumber = 0;
		// Host and client must use this same UUID for the service record to match.
		uuid = UUID.fromString("e6314632-7410-11e4-b116-123b93f75cba");
		
		messages = new Array<BTData>();
		json = new Json();
		// Created on the constructing thread, so parsed messages are added to the queue there
		// rather than on the reading thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) { 
				switch (msg.what) {
				case MESSAGE_READ:
					String readMessage = (String) msg.obj;
					try {
						// A parse failure leaves the queue unchanged.
						synchronized (BTHandler.this) { messages.add(json.fromJson(BTData.class, readMessage)); }
					} catch (Exception e) {
						System.out.println("Counldn't parse that one");
						System.out.println(readMessage);
					}
					break;
				} 
			} 
		};
		
		deviceList = new Array<BTDevice>();
		foundList = new Array<BTDevice>();
		
		// Register for broadcasts when a device is discovered  
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// Must be paired with cleanUp, which unregisters this receiver.
		act.registerReceiver(reciever, filter);
	}
	
	public void cleanUp() {
		adapter.cancelDiscovery();
		cancelHost();
		cancelClient();
		cancelConnection();
		activity.unregisterReceiver(reciever);
		if(socket != null)
			try {
				socket.close();
			} catch (IOException e) {}
	}

	// 
	// Action Methods
	// 

	@Override
	public void enableBluetooth() {
		if (adapter.isEnabled() == false) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE);
		}
	}

	@Override
	public void disableBluetooth() {
		adapter.disable();
	}

	@Override
	public boolean isBluetoothOn() {
		return adapter.isEnabled();
	}

	@Override
	public void startDiscoverable() {
		Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		activity.startActivity(discoverableIntent);
	}

	@Override
	public boolean isDiscoverable() {
		if (adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			return true;
		}
		return false;
	}

	@Override
	public void startDiscovery() {
		// Results from an earlier scan are dropped; discovery is restarted if already running.
		foundList.clear();
		
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		adapter.startDiscovery();
	}

	@Override
	public void stopDiscovery() {
		adapter.cancelDiscovery();
	}

	@Override
	public boolean isDiscovering() {
		return adapter.isDiscovering();
	}

	@Override
	public void hostConnection(BTDevice dev) {
		targetDevice = dev;
		// Discovery is cancelled before connecting since it competes with connection setup.
		stopDiscovery();
		acceptThread = new AcceptThread();
		acceptThread.start();
	}

	@Override
	public void clientConnection(BTDevice dev) {
		targetDevice = dev;
		stopDiscovery();
		clientThread = new ClientThread(adapter.getRemoteDevice(dev.mac));
		clientThread.start();
	}

	@Override
	public void cancelHost() {
		if (acceptThread != null) {
			acceptThread.cancel();
		}
	}

	@Override
	public void cancelClient() {
		if (clientThread != null) {
			clientThread.cancel();
		}
	}

	@Override
	public void cancelConnection() {
		if (commsThread != null) {
			commsThread.cancel();
		}
	}

	@Override
	public boolean isConnected() {
		if (socket != null) {
			return socket.isConnected();
		}
		return false;
	}

	private void manageSocket(BluetoothSocket socket, int number) {
		if (socket != null) {
			if (isConnected() == false) {
				BluetoothDevice connected = socket.getRemoteDevice();
				// A socket from an unexpected device is not kept; a client connection to the
				// target is tried instead.
				if (connected.getAddress().contentEquals(targetDevice.mac) == false) {
					clientConnection(targetDevice);
				} else {
					this.socket = socket;
					// The host becomes player 1 and the joining client player 2.
					playerNumber = number;
					commsThread = new CommsThread(this.socket);
					commsThread.start();
				}
			}
		}
	}

	@Override
	public void sendMessage(BTData data) {
		String msgStr = json.toJson(data, BTData.class);
		try {
			// The trailing '!' marks the end of a message for the reader; JSON containing '!' would
			// split early.
			byte[] msgBytes = (msgStr + "!").getBytes("UTF-8");
			// Requires an active connection; commsThread is null until manageSocket accepts a
			// socket.
			commsThread.write(msgBytes);
		} catch (UnsupportedEncodingException ex) {}
	}

	@Override
	public synchronized boolean hasMessages() {
		return messages.size > 0;
	}

	@Override
	public synchronized BTData getFirstMessage() {
		if (hasMessages()) {
			// Removes and returns the oldest queued message.
			return messages.removeIndex(0);
		} else {
			return null;
		}
	}

	@Override
	public synchronized void clearMessages() {
		messages.clear();
	}

	@Override
	public Array<BTDevice> getFoundList() {
		return foundList;
	}

	@Override
	public Array<BTDevice> getDeviceList() {
		deviceList.clear();
		Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();

		for (BluetoothDevice dev : pairedDevices) {
			deviceList.add(new BTDevice(dev.getName(), dev.getAddress()));
		}

		return deviceList;
	}

	@Override
	public int getNumber() {
		return playerNumber;
	}

	@Override
	public BTDevice getConnected() {
		return targetDevice;
	}

	@Override
	public void setDeviceName(String name) {
		adapter.setName(name);
	}

	@Override
	public String getDeviceName() {
		return adapter.getName();
	}
	
	@Override
	public String getMac() {
		return adapter.getAddress();
	}

	// 
	// Helper threads
	// 

	private class AcceptThread extends Thread {
		private final BluetoothServerSocket mServer;
		private boolean running;

		public AcceptThread() { 
			// Use a temporary object that is later assigned to mServer,
			// because mServer is final
			BluetoothServerSocket tmp = null;
			try { 
				tmp = adapter.listenUsingRfcommWithServiceRecord(SERVICE, uuid);
			} catch (IOException e) { } 
			mServer = tmp;
			running = true;
		}

		public void run() {
			BluetoothSocket socket;

			while(running && mServer != null) {
				try { 
					socket = mServer.accept(); 
				} catch (IOException e) {
					break;
				} 

				if(socket == null) {
					continue;
				}

				BluetoothDevice dev = socket.getRemoteDevice();
				
				// Connections from devices other than the chosen target are closed and listening
				// continues.
				if(dev.getAddress().contentEquals(targetDevice.mac)) {
					manageSocket(socket, 1);
					this.cancel();
					break;
				} else try { socket.close(); } catch (IOException e) { }
			}
			
			// Interrupting its own thread here only sets the flag; the loop has already ended.
			this.interrupt();
		}

		public void cancel() {
			try {
				if (mServer != null) mServer.close();
				running = false;
				this.interrupt();
			} catch (IOException e) { }
		} 
	}

	private class ClientThread extends Thread {
		private final BluetoothSocket mSocket;

		public ClientThread(BluetoothDevice dev) {
			// Use a temporary object that is later assigned to mSocket,
			// because mSocket is final
			BluetoothSocket tmp = null;

			// Get a BluetoothSocket to connect with the given BluetoothDevice
			try {
				// uuid is the same one used by the server code
				tmp = dev.createRfcommSocketToServiceRecord(uuid);
			} catch (IOException e) { }
			mSocket = tmp;
		}

		public void run() {
			// No socket could be made, so there is nothing to connect
			if (mSocket == null) return;
			try {
				// Connect the device through the socket. This will block
				// until it succeeds or throws an exception
				mSocket.connect();
			} catch (IOException connectException) {
				// Unable to connect; close the socket and get out
				try {
					mSocket.close();
				} catch (IOException closeException) { }
				return;
			}

			// Do work to manage the connection (in a separate thread)
			manageSocket(mSocket, 2);
			
			this.interrupt();
		}

		/** Will cancel an in-progress connection, and close the socket */
		public void cancel() {
			try { 
				if (mSocket != null) mSocket.close();
				this.interrupt();
			} catch (IOException e) { }
		}
	}

	private class CommsThread extends Thread {
		private final BluetoothSocket mSocket;
		private final InputStream mInStream;
		private final OutputStream mOutStream;  
		private boolean running;
		
		public CommsThread(BluetoothSocket socket) {
			mSocket = socket;
			running = true;
			
			InputStream tmpIn = null;
			OutputStream tmpOut = null;

			// Get the input and output streams, using temp objects because
			// member streams are final
			try { 
				tmpIn = socket.getInputStream(); 
				tmpOut = socket.getOutputStream(); 
			} catch (IOException e) { }

			mInStream = tmpIn; 
			mOutStream = tmpOut;
		}

		public void run() {
			byte[] buffer = new byte[1024]; // buffer store for the stream
			StringBuilder nextMessage = new StringBuilder();
			int bytes; // bytes returned from read()

			// Keep listening to the InputStream until an exception occurs
			while (running) {
				try {
					// Read from the InputStream
					bytes = mInStream.read(buffer);
					if(bytes != -1) {

						// Decoded with the platform default charset, while sending uses UTF-8; a
						// multi-byte character split across reads can decode wrongly.
						nextMessage.append(new String(buffer, 0, bytes));

						// Each '!' ends a message, so one read may hold several; bytes after the
						// last '!' stay buffered and are joined with the next read.
						int end;
						while((end = nextMessage.indexOf("!")) >= 0) {
							// The bytes argument is only the size of the last chunk, not of the
							// whole message.
							mHandler.obtainMessage(MESSAGE_READ, bytes, -1, nextMessage.substring(0, end)).sendToTarget();
							nextMessage.delete(0, end + 1);
						}
					}
				} catch (IOException e) {
					break;
				}
			}
			
			this.interrupt();
		}

		/* Call this from the main activity to send data to the remote device */
		public void write(byte[] bytes) {
			try { 
				mOutStream.write(bytes); 
			} catch (IOException e) { }
		}

		/* Call this from the main activity to shutdown the connection */
		public void cancel() {
			try {
				// Closing the socket unblocks the pending read so the loop can exit.
				running = false;
				mSocket.close();
				this.interrupt();
			} catch (IOException e) { }
		}
	}

	private final BroadcastReceiver reciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				BTDevice device = new BTDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress());
				foundList.add(device);
			}
		}
	};
}
