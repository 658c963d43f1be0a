/*
 * Sends and handles the connection check used in main mode. `checkMsg` fills the shared outgoing
 * object with it. Receiving one while paused or resuming means the peer has left the game, so this
 * side returns to pre-game, requests a restart and reports that the peer quit.
 */
package com.lorsanix.umg.bluetooth;

import com.lorsanix.object.UGObject;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.Notification;

public class H_System  extends UGObject implements IHandler {
	public static final int CONNECT_CHECK = 0;
	
	@Override
	public void handle(BTData data) {
		switch(data.type) {
		case CONNECT_CHECK:
			EScreenLocation location = AllInfo.location;
			if (location.equals(EScreenLocation.PAUSE) || location.equals(EScreenLocation.RESUME)) {
				BTMessageHandler.get().setMode(EBTMode.MODE_MENU);
				AllInfo.setLocation(EScreenLocation.PRE_GAME);
				AllInfo.setState(EGameState.REQUEST_RESTART);
				String name = UMGGame.bluetooth.getConnected().alias;
				Notification.get().addNotice(name + " quit the game");
			}
			break;
		}
	}
	
	public BTData checkMsg(BTData data) {
		data.level = BTMessageHandler.LVL_SYSTEM;
		data.type = CONNECT_CHECK;
		// `msg` is left unchanged; `handle` reads only `type`.
		return data;
	}
}
