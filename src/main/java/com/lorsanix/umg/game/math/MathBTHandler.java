package com.lorsanix.umg.game.math;

import com.badlogic.gdx.utils.Json;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.H_Playing;

/**
 * Handles the Bluetooth message transfer specific to the math game.
 * 
 */
public class MathBTHandler extends H_Playing {

	protected Json json;

	protected boolean newReceive;
	protected String popStr;
	protected String recStr;

	protected boolean patternReceived;
	protected boolean patternSent;
	protected String patternStr;

	protected boolean transferredPattern;

	public MathBTHandler() {
		// Presumably the interval between sends; state CONNECTION is the idle state passed to the
		// base handler.
		freqency = 0.05f;
		json = new Json();
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		state = CONNECTION;

		popStr = "";
		recStr = "";
		patternStr = "";
		newReceive = false;
		transferredPattern = false;

		patternSent = false;
		patternReceived = false;
	}

	/**
	 * Add the pattern to be sent to the other player
	 * 
	 * @param dataStr
	 */
	public void sendPattern(String dataStr) {
		// State DEPLOY_PATTERN keeps sending the pattern until a type GAME_DATA reply arrives.
		state = DEPLOY_PATTERN;
		patternStr = dataStr;
		patternSent = true;
	}

	/**
	 * Deserialise the Pop data
	 * 
	 * @return
	 */
	public PopData getPop() {
		newReceive = false;
		return json.fromJson(PopData.class, recStr);
	}

	// HANDLE INPUT AND OUTPUT DATA ==========================================

	@Override
	public void handle(BTData data) {
		super.handle(data);
		switch (data.type) {
		case GAME_DATA:

			// Message received
			if (data.msg.length() > 0) {
				newReceive = true;
				recStr = data.msg;
			}

			// Handle pattern send
			if (state == DEPLOY_PATTERN) {
				state = GAME_DATA;
				transferredPattern = true;
			}

			break;
		case DEPLOY_PATTERN:
			// pattern received
			patternStr = data.msg;
			patternReceived = true;
			state = GAME_DATA;
			break;
		}
	}

	@Override
	public BTData getSendData(BTData data) {
		switch (state) {
		case DEPLOY_PATTERN:
			data = getDeployPattern(data);
			break;
		case GAME_DATA:
			// popStr is resent every tick, so the other side can see the same pop more than once.
			data = getGameData(data, popStr);
			break;
		default:
			data = super.getSendData(data);
			break;
		}
		return data;
	}

	/**
	 * Fill the data with the pattern to send
	 * 
	 * @param data
	 * @return with pattern data
	 */
	private BTData getDeployPattern(BTData data) {
		data.level = BTMessageHandler.LVL_PLAYING;
		data.type = DEPLOY_PATTERN;
		data.msg = patternStr;
		return data;
	}

	protected BTData getGameData(BTData data, String msg) {
		data.level = BTMessageHandler.LVL_PLAYING;
		data.type = GAME_DATA;
		data.msg = msg;
		return data;
	}
}
