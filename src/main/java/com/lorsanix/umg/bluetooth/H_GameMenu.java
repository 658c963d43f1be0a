/*
 * Keeps this side's chosen game and the peer's last announced game. `getGameData` packs `myGame`'s
 * name (or "") into the menu message that `BTMessageHandler` sends every 0.5 s. `handle` reads the
 * peer's copy of that message.
 */
package com.lorsanix.umg.bluetooth;

import com.lorsanix.object.UGObject;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGame;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.games.AllGameData;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.Notification;

public class H_GameMenu extends UGObject implements IHandler {
	public static final int GAME_DETAILS= 0;
	public EGame myGame, oppGame;
	
	public void setGameName(EGame g) {
		myGame = g;
	}
	
	@Override
	public void handle(BTData data) {
		switch(data.type) {
		case GAME_DETAILS:
			EScreenLocation location = AllInfo.location;
			// A menu message arriving while this side is paused or resuming means the peer is
			// already back at the menu. This side then returns to pre-game and requests a restart,
			// as it does on every such message until its location changes.
			if (location.equals(EScreenLocation.PAUSE) || location.equals(EScreenLocation.RESUME)) {
				String name = UMGGame.bluetooth.getConnected().alias;
				BTMessageHandler.get().setMode(EBTMode.MODE_MENU);
				AllInfo.setLocation(EScreenLocation.PRE_GAME);
				AllInfo.setState(EGameState.REQUEST_RESTART);
				Notification.get().addNotice(name + " restarted");
			}
			// The empty string sent when no game is chosen names no game, so it is skipped;
			// valueOf throws for any other msg that is not an enum constant name.
			if (data.msg.isEmpty()) break;
			EGame opponent = EGame.valueOf(data.msg);
			// A notice appears only when the peer's game changes, so the repeated 0.5 s messages
			// do not spam it. No notice appears when the peer picked the same game as `myGame`.
			if(oppGame == null || !oppGame.equals(opponent)) {
				String name = UMGGame.bluetooth.getConnected().alias;
				GameData d = AllGameData.get(opponent);
				if(myGame == null || !myGame.equals(opponent)) {
					Notification.get().addNotice(name + " went to " + d.name);
				}
				oppGame = opponent;
			}
			break;
		}
	}
	
	public BTData getGameData(BTData data) {
		data.level = BTMessageHandler.LVL_MENU;
		data.type = GAME_DETAILS;
		data.msg = myGame == null ? "" : myGame.toString();
		return data;
	}
}
