/*
 * Carries two-player game data over the link. JankenGame fills sendData and calls setToPlay, after
 * which getSendData serialises sendData as JSON in a GAME_DATA message. handle decodes incoming
 * GAME_DATA into recData and raises gameOverFlag on GAME_OVER. lastID is kept by the game to tell
 * whether recData holds an id it has not yet used.
 */
package com.lorsanix.umg.game.janken;

import com.badlogic.gdx.utils.Json;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.H_Playing;

public class JankenBT extends H_Playing {
	public boolean gameOverFlag;
	public int lastID;
	protected Json json = new Json();
	public JData sendData = new JData();
	public JData recData = new JData();

	@Override
	public void reset() {
		// State CONNECTION is the idle state before play; setToPlay moves it to GAME_DATA, where
		// game data is sent.
		super.reset(); state = CONNECTION; freqency = 0.03f;
		lastID = 0; gameOverFlag = false;
		sendData.reset(); recData.reset();
	}
	
	public void setToPlay() {
		state = GAME_DATA;
	}
	
	@Override
	public void handle(BTData data) {
		super.handle(data);
		switch (data.type) {
		// fromJson builds a new object, so recData is replaced rather than updated; readers must
		// fetch jbt.recData afresh each time.
		case GAME_DATA: recData = json.fromJson(JData.class, data.msg); break;
		case GAME_OVER: gameOverFlag  = true; break;
		}
	}

	@Override
	public BTData getSendData(BTData data) {
		switch (state) {
		case GAME_DATA: data = getGameData(data); break;
		// States other than GAME_DATA fall back to the inherited sending.
		default : data = super.getSendData(data); break;
		}
		return data;
	}
	
	private BTData getGameData(BTData data) {
		data.level = BTMessageHandler.LVL_PLAYING;
		data.type = GAME_DATA;
		data.msg = json.toJson(sendData, JData.class);
		return data;
	}
	
}
