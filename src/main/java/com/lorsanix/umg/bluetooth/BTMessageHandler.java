/*
 * Runs the Bluetooth conversation, once per frame, while a connection is up. Each mode sends its
 * own message on a countdown and drops the link if nothing arrives in time. Incoming messages are
 * routed by `level` to one of four handlers. The handlers call back into the shared instance,
 * through `get`, to switch modes. All outgoing messages reuse the one `sendData` object, which
 * each handler fills in before it is sent.
 */
package com.lorsanix.umg.bluetooth;

import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.object.UGObject;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.Notification;

public class BTMessageHandler extends UGObject implements IUGUpdatable {
	/**
	 * The constructor overwrites `instance`, so `get` returns the most recently built handler;
	 * `dispose` only drops the reference.
	 */
	private static BTMessageHandler instance;
	public static final int LVL_SYSTEM = 0, LVL_MENU = 1, LVL_PAUSE = 2, LVL_PLAYING = 3;
	public BTData sendData = new BTData(), recData = new BTData();
	protected float sendTime = 1f;
	/**
	 * `msgTimeCounter` counts seconds since the last received message or mode change, and is
	 * compared against each mode's timeout.
	 */
	protected float msgTimeCounter;

	public EBTMode mode = EBTMode.MODE_MAIN;
	protected H_System system = new H_System();
	public H_GameMenu gameMenu = new H_GameMenu();
	public H_Pause pause = new H_Pause();
	public H_Playing playing = new H_Playing();

	public BTMessageHandler() {
		instance = this;
	}

	public void setMode(EBTMode mode) {
		this.mode = mode;
		// The timeout restarts on every mode change. Main and menu send their first message after
		// 0.2 s, while pause and play send on the very next update.
		msgTimeCounter = 0;
		switch (mode) {
			case MODE_MAIN:
			case MODE_MENU:
				sendTime = 0.2f;
				break;
			case MODE_PAUSE:
			case MODE_PLAY:
				sendTime = 0;
				break;
		}
	}

	public void setGameData(GameData data) {
		gameMenu.setGameName(data.game);
	}

	public static BTMessageHandler get() {
		if(instance == null)
			instance = new BTMessageHandler();
		return instance;
	}

	public static void dispose() {
		instance = null;
	}

	@Override
	public void update(float delta) {
		IBluetooth bt = UMGGame.bluetooth;
		if (bt.isConnected()) {
			msgTimeCounter += delta;
			switch (mode) {
				case MODE_MAIN:
					sendTime -= delta;
					if (sendTime <= 0) {
						// Main mode sends a connection check every 0.5 s and allows 5 s of
						// silence. Unlike the other modes it does not request an exit when the
						// link is lost.
						bt.sendMessage(system.checkMsg(sendData));
						sendTime = 0.5f;
					}
					if (msgTimeCounter > 5) {
						msgTimeCounter = 0;
						bt.cancelConnection();
						Notification.get().addNotice("Connection lost");
					}
					break;
				case MODE_MENU:
					sendTime -= delta;
					if (sendTime <= 0) {
						bt.sendMessage(gameMenu.getGameData(sendData));
						sendTime = 0.5f;
					}
					if (msgTimeCounter > 5) {
						msgTimeCounter = 0;
						bt.cancelConnection();
						Notification.get().addNotice("Connection lost");
						AllInfo.setState(EGameState.REQUEST_EXIT);
					}
					break;
				case MODE_PAUSE:
					sendTime -= delta;
					if (sendTime <= 0) {
						bt.sendMessage(pause.getPreMsg(sendData));
						// Pause mode sends every 0.1 s and tolerates 7 s of silence, the longest
						// of the four modes.
						sendTime = 0.1f;
					}
					if (msgTimeCounter > 7) {
						msgTimeCounter = 0;
						bt.cancelConnection();
						Notification.get().addNotice("Connection lost");
						AllInfo.setState(EGameState.REQUEST_EXIT);
					}
					break;
				case MODE_PLAY:
					sendTime -= delta;
					if (sendTime <= 0) {
						bt.sendMessage(playing.getSendData(sendData));
						// If `playing.freqency` is 0, `sendTime` goes negative on the next frame,
						// so a message is sent every frame.
						sendTime = playing.freqency;
					}
					// Play mode has the shortest timeout, 1.5 s, so a stalled peer ends the game
					// quickly.
					if (msgTimeCounter > 1.5f) {
						msgTimeCounter = 0;
						bt.cancelConnection();
						Notification.get().addNotice("Connection lost");
						AllInfo.setState(EGameState.REQUEST_EXIT);
					}
					break;
			}
			if (bt.hasMessages()) {
				// Any incoming message, even one with an unknown level, resets the timeout. Only
				// one message is taken per frame.
				msgTimeCounter = 0;
				recData = bt.getFirstMessage();
				if (recData != null) {
					switch (recData.level) {
						case LVL_SYSTEM:
							system.handle(recData);
							break;
						case LVL_MENU:
							gameMenu.handle(recData);
							break;
						case LVL_PAUSE:
							pause.handle(recData);
							break;
						case LVL_PLAYING:
							playing.handle(recData);
							break;
					}
				}
			}
		}
	}
}
