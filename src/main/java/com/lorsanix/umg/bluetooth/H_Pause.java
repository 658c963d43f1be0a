/*
 * Handles pause-level messages, whose `type` carries each side's `state` (`PRE_GAME`, `PAUSE` or
 * `RESUME`), sent every 0.1 s by `getPreMsg`. A `PAUSE` from the peer pauses this side, and a
 * `PRE_GAME` while waiting in game starts play. A `RESUME` resumes play only when this side is at
 * the resume location too. Otherwise it shows a one-time "wants to resume" notice.
 */
package com.lorsanix.umg.bluetooth;

import com.lorsanix.object.UGObject;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.games.State2P;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.Notification;

public class H_Pause extends UGObject implements IHandler {
	public static final int PRE_GAME = 0, PAUSE = 1, RESUME = 2;
	
	public int state = PRE_GAME;
	public boolean resumeNotice;
	public void setState(int state) {
		this.state = state;
	}
	
	@Override
	public void handle(BTData recData) {
		EScreenLocation location = AllInfo.location;
		switch(recData.type) {
		case PRE_GAME:
			// The peer's pre-game message tells a side that is waiting in game with `State2P`
			// processing that both are ready, so play starts.
			if (location.equals(EScreenLocation.INGAME) && State2P.state.equals(EGameState.PROCESSING)) {
				BTMessageHandler handler = BTMessageHandler.get();
				handler.setMode(EBTMode.MODE_PLAY);
				State2P.setState(EGameState.PLAYING);
			}
			break;
		case PAUSE:
			if(location.equals(EScreenLocation.INGAME)) {
				// After this, the location is no longer `INGAME`, so the peer's repeated `PAUSE`
				// messages pause this side only once.
				AllInfo.setLocation(EScreenLocation.PAUSE);
				AllInfo.setState(EGameState.REQUEST_PAUSE);
				State2P.setState(EGameState.PROCESSING);
				BTMessageHandler.get().setMode(EBTMode.MODE_PAUSE);
				setState(PAUSE);
				AllSounds.playSound(ESFX.MENU_TOUCH);
				resumeNotice = false;
				String name = UMGGame.bluetooth.getConnected().alias;
				Notification.get().addNotice(name + " paused game");
			}
			break;
		case RESUME:
			if (location.equals(EScreenLocation.RESUME)) {
				AllInfo.setLocation(EScreenLocation.INGAME);
				State2P.setState(EGameState.PLAYING);
				BTMessageHandler.get().setMode(EBTMode.MODE_PLAY);
				// Once both sides resume, `state` goes back to `PRE_GAME` for the next pause
				// exchange.
				setState(PRE_GAME);
			}
			// The resume notice is shown once per pause, only while this side is still paused, so
			// not when this side already asked to resume.
			if(!resumeNotice && state != RESUME && location.equals(EScreenLocation.PAUSE)) {
				String name = UMGGame.bluetooth.getConnected().alias;
				Notification.get().addNotice(name + " wants to resume");
				resumeNotice = true;
			}
			break;
		}
	}
	
	public BTData getPreMsg(BTData data) {
		data.level = BTMessageHandler.LVL_PAUSE;
		// `msg` is left as the shared `sendData` last set it; `handle` never reads `msg`.
		data.type = state;
		return data;
	}
}
