/*
 * Plays a two-device session against Peer, whose replies come from second copies of the game's
 * system, menu, pause and playing handlers that hold the rival's state. Peer is installed once as
 * UMGGame.bluetooth; before each test the link is set connected, the peer answers with system
 * checks, the game returns home, and queued notices are stepped away. Changing peer.talk picks
 * which handler answers each time this side listens; null means silence, which after about five
 * seconds drops the link.
 */
package com.lorsanix.umg.bluetooth;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg._GameScreen;
import com.lorsanix.umg._MainMenu;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGame;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.games.State2P;
import com.lorsanix.umg.games.WaitScreen;
import com.lorsanix.umg.games.modules.Pause;
import com.lorsanix.umg.utils.AllInfo;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SessionTest {
    /**
     * Static, so the one link outlives every test; getNumber gives 1 to this side, and the peer
     * flips it to 2 while its handler builds a reply.
     */
    static Peer peer = new Peer(1);
    final H_System peerSystem = new H_System();
    final H_GameMenu peerMenu = new H_GameMenu();
    final H_Pause peerPause = new H_Pause();
    final H_Playing peerPlaying = new H_Playing();

    @BeforeClass
    public static void menu() throws Exception {
        startAtMenu();
        UMGGame.bluetooth = peer;
    }

    @Before
    public void home() throws Exception {
        peer.connected = true;
        peer.talk = () -> peerSystem.checkMsg(new BTData());
        on(() -> { UMGGame.toMenu(); return null; });
        step(1.5f);
        peer.sent.clear();
        while (notices().size > 0) step(1f);
    }


    @Test
    public void sendsAtTheModeRateAndDropsTheLinkAfterSilence() throws Exception {
        step(1f);
        // On the menu this side sends two system-level messages in one second, and the multiplayer
        // button names the connected rival.
        assertEquals(2, peer.sent.size);
        assertEquals(BTMessageHandler.LVL_SYSTEM, peer.sent.first().level);
        assertEquals("Multiplayer\nvs Rival", button("Multiplayer\nvs Rival").label.getText());
        assertTrue(button("Disconnect").isVisible());
        // With talk null the peer stays silent: after 4.9 s the link is kept, after 5.2 s it is
        // cancelled and Connection lost is shown.
        peer.talk = null;
        step(4.9f);
        assertTrue(peer.connected);
        step(0.3f);
        assertFalse(peer.connected);
        assertEquals("Connection lost", notices().first());
    }

    @Test
    public void peersChoiceOpensAndTheWaitScreenHoldsUntilThePeerPlays() throws Exception {
        // One menu message is said before the rival's game is set; from then on the peer reports
        // Quick Math each time this side listens.
        peer.say(peerMenu.getGameData(new BTData()));
        step(0.1f);
        peerMenu.setGameName(EGame.MATH);
        peer.talk = () -> peerMenu.getGameData(new BTData());
        step(0.1f);
        assertEquals(EGame.MATH, BTMessageHandler.get().gameMenu.oppGame);
        assertEquals("Rival went to Quick Math", notices().first());
        press("Multiplayer\nvs Rival");
        assertTrue(screen() instanceof _GameScreen);
        assertTrue(AllInfo.multiGame);
        assertEquals(EGame.MATH, BTMessageHandler.get().gameMenu.myGame);
        step(0.6f);
        // Array.peek returns the last message sent, which after 0.6 s in the game is at menu
        // level.
        assertEquals(BTMessageHandler.LVL_MENU, peer.sent.peek().level);

        press("PLAY");
        step(1f);
        WaitScreen wait = first(WaitScreen.class);
        assertTrue(wait.isVisible());
        assertEquals("Waiting for Rival", wait.message.getText());
        // After Play this side waits until playing data arrives from the peer; one frame of it is
        // enough to start play.
        peer.talk = () -> peerPlaying.getSendData(new BTData());
        step(0.1f);
        assertEquals(EGameState.PLAYING, State2P.state);
        assertFalse(wait.isVisible());

        // A single pause message pauses this side, switches the mode to MODE_PAUSE and posts a
        // notice.
        peerPause.setState(H_Pause.PAUSE);
        peer.say(peerPause.getPreMsg(new BTData()));
        step(0.1f);
        assertTrue(first(Pause.class).isVisible());
        assertEquals(EBTMode.MODE_PAUSE, BTMessageHandler.get().mode);
        assertTrue(notices().contains("Rival paused game", false));
        peerPause.setState(H_Pause.RESUME);
        peer.talk = () -> peerPause.getPreMsg(new BTData());
        step(0.1f);
        assertTrue(notices().contains("Rival wants to resume", false));
        press("Resume");
        step(0.1f);
        assertEquals(EScreenLocation.INGAME, AllInfo.location);
        assertEquals(EGameState.PLAYING, State2P.state);
        assertEquals(EBTMode.MODE_PLAY, BTMessageHandler.get().mode);

        peer.talk = () -> peerPlaying.getSendData(new BTData());
        // Pressing pause sends a PAUSE message; the peer then answering with menu data is read as
        // a restart and puts this side in MODE_MENU.
        press("gui_pause");
        assertEquals(H_Pause.PAUSE, peer.last(BTMessageHandler.LVL_PAUSE, H_Pause.PAUSE).type);
        peer.talk = () -> peerMenu.getGameData(new BTData());
        step(0.1f);
        assertTrue(notices().contains("Rival restarted", false));
        assertEquals(EBTMode.MODE_MENU, BTMessageHandler.get().mode);

        press("PLAY");
        // System checks arriving during play are read as the rival quitting the game.
        peer.talk = () -> peerSystem.checkMsg(new BTData());
        press("gui_pause");
        step(0.1f);
        assertTrue(notices().contains("Rival quit the game", false));

        // 5.2 s of silence drops the link and brings this side back to the main menu.
        peer.talk = null;
        step(5.2f);
        assertFalse(peer.connected);
        assertTrue(screen() instanceof _MainMenu);
    }
}
