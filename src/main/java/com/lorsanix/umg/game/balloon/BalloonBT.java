package com.lorsanix.umg.game.balloon;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.H_Playing;

/**
 * Exchanges balloon game state with the opponent; state codes GAME_DATA to GAME_OVER match message
 * types.
 */
public class BalloonBT extends H_Playing
{
	/**Yes if Game Over is true*/
	protected boolean gameOver;
	
	/**New Pattern Created*/
	public String pattern;
	
	/**Indicates Opponent has sent a New Pattern for Balloons to be deployed*/
	public boolean newPattern;
	
	/**Lives left for Yourself and Opponent*/
	protected int livesLeft, oppLives;
	
	/**Current Deployed Count for Yourself and Opponent*/
	protected int dCount, oppCount;
	
	protected Json json;
	
	protected BalloonData bData;
	
	/**Balloons Popped since last sent*/
	protected IntArray sendPopped, getPopped;
	
	public BalloonBT()
	{
		// Send interval, faster during normal game data than while sending a pattern.
		freqency = 0.033f;
		json = new Json();
		bData = new BalloonData();
		sendPopped = new IntArray();
		getPopped = new IntArray();
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// CONNECTION is not handled here, so getSendData defers to the parent until a pattern is
		// sent or received.
		state = CONNECTION;
		
		newPattern = gameOver = false;
		livesLeft = oppLives = 3;
		dCount = oppCount = 0;
		
		if (sendPopped != null)
		{
			//Free the Balloon ID's
			sendPopped.clear();
			getPopped.clear();
		}
	}
	
	/**Send a new Pattern of Balloons to the opponent<br>
	 * Needs to wait for a message back<br>
	 * @param pattern Balloon Pattern String*/
	public void sendPattern(String pattern)
	{
		// Keeps resending the pattern at a slower rate until the opponent answers with
		// RECEIVE_PATTERN.
		state = DEPLOY_PATTERN;
		this.pattern = pattern;
		freqency = 0.1f;
	}
	
	/**Set that a new Pattern of Balloons has been Received*/
	public void setReceivedPattern()
	{
		// Acknowledges with RECEIVE_PATTERN messages until the opponent's game data arrives.
		state = RECEIVE_PATTERN;
		newPattern = false;
	}
	
	public boolean isGameOver() {return gameOver;}
	
	@Override
	public void setGameOver(float time)
	{
		super.setGameOver(time);
		gameOver = true;
	}
	
	//receive bluetooth messages
	@Override
	public void handle(BTData data)
	{
		super.handle(data);
		
		switch (data.type)
		{
			case GAME_DATA: //Game Data
				// Game data from the opponent proves the acknowledgement arrived, so normal data
				// resumes.
				if (state == RECEIVE_PATTERN) state = GAME_DATA;
				bData = json.fromJson(BalloonData.class, data.msg);
				// Pops are accumulated because each message carries only the pops since the last
				// send.
				getPopped.addAll(bData.poppedArray);
				oppCount = bData.did;
				oppLives = bData.lives;
				break;
				
			case DEPLOY_PATTERN: //New Pattern
				pattern = data.msg;
				// Ignored while acknowledging, to avoid replaying a pattern already taken.
				if (state != RECEIVE_PATTERN)
					newPattern = true;
				break;
				
			case RECEIVE_PATTERN: //Received Pattern, switch back to Game Data
				state = GAME_DATA;
				freqency = 0.033f;
				break;
				
			case GAME_OVER: //Game Over.
				gameOver = true;
				break;
		}
	}
	
	@Override
	public BTData getSendData(BTData data)
	{
		// Game over overrides every other state, so GAME_OVER is sent from then on.
		if (gameOver) state = GAME_OVER;
		
		switch (state)
		{
			case GAME_DATA: //Game Data
				data =  gameData(data);
				break;
				
			case DEPLOY_PATTERN: //New Pattern
				data =  deployPattern(data);
				break;
				
			case RECEIVE_PATTERN: //Received Pattern Data, waits for a new Pattern.
				data =  received(data);
				break;
				
			default:
				return super.getSendData(data);
		}
		
		return data;
	}
	
	private BTData deployPattern(BTData data)
	{
		data.level = BTMessageHandler.LVL_PLAYING;
		data.type = DEPLOY_PATTERN;
		data.msg = pattern;
		return data;
	}
	
	private BTData received(BTData data)
	{
		data.level = BTMessageHandler.LVL_PLAYING;
		data.type = RECEIVE_PATTERN;
		data.msg = "";
		return data;
	}
	
	private BTData gameData(BTData data)
	{
		data.level = BTMessageHandler.LVL_PLAYING;
		data.type = GAME_DATA;
		// Shares the same IntArray, so it must be serialised before clear below empties it.
		bData.poppedArray = sendPopped;
		bData.did = dCount;
		bData.lives = livesLeft;
		data.msg = json.toJson(bData, BalloonData.class);
		
		sendPopped.clear();
		return data;
	}
}
