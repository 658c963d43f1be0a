/*
 * Handles in-play messages. Any playing-level message from the peer moves this side from waiting
 * (processing) or resuming into play. Outgoing messages are keep-alives until `setGameOver`
 * switches them to carrying this side's score as text. The opponent's score is taken from the
 * first `GAME_OVER` received after `reset`.
 */
package com.lorsanix.umg.bluetooth;

import com.lorsanix.object.UGObject;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.games.State2P;
import com.lorsanix.umg.utils.AllInfo;

public class H_Playing extends UGObject implements IHandler {
	public static final int CONNECTION = 100, GAME_DATA = 101,
			DEPLOY_PATTERN = 102, RECEIVE_PATTERN = 103, GAME_OVER = 104;
	/**
	 * `freqency` is the send interval `BTMessageHandler` uses in play mode. A score of -1 marks
	 * one as not yet known.
	 */
	public float freqency, myScore, oppScore;
	public int state;
	
	public void reset() {
		myScore = -1;
		oppScore = -1;
	}
	
	public void setGameOver(float score) {
		myScore = score;
		state = GAME_OVER;
	}
	
	@Override
	public void handle(BTData recData) {
		EScreenLocation location = AllInfo.location;
		// A message from a peer that is already playing releases this side from processing into
		// play.
		if(location.equals(EScreenLocation.INGAME) && State2P.state.equals(EGameState.PROCESSING)) {
			BTMessageHandler handler = BTMessageHandler.get();
			handler.setMode(EBTMode.MODE_PLAY);
			State2P.setState(EGameState.PLAYING);
		}
		if(location.equals(EScreenLocation.RESUME)) {
			AllInfo.setLocation(EScreenLocation.INGAME);
			State2P.setState(EGameState.PLAYING);
			BTMessageHandler.get().setMode(EBTMode.MODE_PLAY);
		}
		switch(recData.type) {
		case GAME_OVER:
			// Only the first game-over message is parsed; later copies are ignored once `oppScore`
			// is no longer -1. `Float.toString` on the sender and `parseFloat` here round-trip the
			// value, for example 12.5 to "12.5" to 12.5.
			if(oppScore == -1) {
				oppScore = Float.parseFloat(recData.msg);
				AllInfo.setOpponentScore(oppScore);
			}
			break;
		}
	}
	
	public BTData getSendData(BTData data) {
		// After `setGameOver`, every send repeats the score until `state` changes.
		return (state == GAME_OVER ? getGameOver(data) : getDefMsg(data));
	}
	
	public BTData getDefMsg(BTData data) {
		data.level = BTMessageHandler.LVL_PLAYING;
		data.type = CONNECTION;
		data.msg = "";
		return data;
	}
	
	public BTData getGameOver(BTData data) {
		data.level = BTMessageHandler.LVL_PLAYING;
		data.type = GAME_OVER;
		data.msg = Float.toString(myScore);
		return data;
	}
}
