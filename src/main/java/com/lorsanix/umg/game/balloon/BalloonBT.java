package com.lorsanix.umg.game.balloon;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.H_Playing;

/**
 * Exchanges balloon game state with the opponent; state codes 101 to 104 match message types.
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
		// 100 is not handled here, so getSendData defers to the parent until a pattern is sent or
		// received.
		state = 100;
		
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
		// Keeps resending the pattern at a slower rate until the opponent answers with 103.
		state = 102;
		this.pattern = pattern;
		freqency = 0.1f;
	}
	
	/**Set that a new Pattern of Balloons has been Received*/
	public void setReceivedPattern()
	{
		// Acknowledges with 103 messages until the opponent's game data arrives.
		state = 103;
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
			case 101: //Game Data
				// Game data from the opponent proves the acknowledgement arrived, so normal data
				// resumes.
				if (state == 103) state = 101;
				bData = json.fromJson(BalloonData.class, data.msg);
				// Pops are accumulated because each message carries only the pops since the last
				// send.
				getPopped.addAll(bData.poppedArray);
				oppCount = bData.did;
				oppLives = bData.lives;
				break;
				
			case 102: //New Pattern
				pattern = data.msg;
				// Ignored while acknowledging, to avoid replaying a pattern already taken.
				if (state != 103)
					newPattern = true;
				break;
				
			case 103: //Received Pattern, switch back to Game Data
				state = 101;
				freqency = 0.033f;
				break;
				
			case 104: //Game Over.
				gameOver = true;
				break;
		}
	}
	
	@Override
	public BTData getSendData(BTData data)
	{
		// Game over overrides every other state, so 104 is sent from then on.
		if (gameOver) state = 104;
		
		switch (state)
		{
			case 101: //Game Data
				data =  gameData(data);
				break;
				
			case 102: //New Pattern
				data =  deployPattern(data);
				break;
				
			case 103: //Received Pattern Data, waits for a new Pattern.
				data =  received(data);
				break;
				
			default:
				return super.getSendData(data);
		}
		
		return data;
	}
	
	private BTData deployPattern(BTData data)
	{
		data.level = 3;
		data.type = 102;
		data.msg = pattern;
		return data;
	}
	
	private BTData received(BTData data)
	{
		data.level = 3;
		data.type = 103;
		data.msg = "";
		return data;
	}
	
	private BTData gameData(BTData data)
	{
		data.level = 3;
		data.type = 101;
		// Shares the same IntArray, so it must be serialised before clear below empties it.
		bData.poppedArray = sendPopped;
		bData.did = dCount;
		bData.lives = livesLeft;
		data.msg = json.toJson(bData, BalloonData.class);
		
		sendPopped.clear();
		return data;
	}
}
