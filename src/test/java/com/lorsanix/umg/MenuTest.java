/*
 * Tests the main menu of the desktop game: music and sound toggles, each game icon, the
 * single-player button, the multiplayer button's Bluetooth states, and Escape. The game starts
 * once for the class and returns home before each test. NAME_ASCENDING order runs the Escape test
 * last, which matters because it shuts the app down.
 */
package com.lorsanix.umg;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.umg.bluetooth.BTBlanker;
import com.lorsanix.umg.enums.EGame;
import com.lorsanix.umg.games.AllGameData;
import com.lorsanix.umg.games.modules.ExitMenu;
import com.lorsanix.umg.games.modules.PreGame;
import com.lorsanix.umg.home.BTMenu;
import com.lorsanix.umg.utils.AllSounds;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void toMenu() throws Exception {
        startAtMenu();
    }

    @Before
    public void home() throws Exception {
        on(() -> { UMGGame.toMenu(); return null; });
        step(1.5f);
    }

    /**
     * Throws ClassCastException if the button's normal image is not an atlas region.
     */
    private static String region(UGImageButton b) {
        return ((AtlasRegion) b.normalRegion).name;
    }

    @Test
    public void togglesMusicAndSounds() throws Exception {
        // Takes the menu's third disposable as its music track, so this depends on the order the
        // screen adds disposables.
        Music music = (Music) disposables().get(2);
        assertTrue(music.isPlaying());
        // Each toggle swaps the button for its O-suffixed variant, which is then pressed to switch
        // back.
        press("gui_music");
        assertFalse(AllSounds.musicOn);
        assertFalse(music.isPlaying());
        press("gui_musicO");
        assertTrue(AllSounds.musicOn);
        assertTrue(music.isPlaying());
        press("gui_sounds");
        assertFalse(AllSounds.soundsOn);
        // With sounds off, playSound plays nothing and returns -1.
        assertEquals(-1, AllSounds.playSound(com.lorsanix.umg.enums.ESFX.POP_1));
        press("gui_soundsO");
        assertTrue(AllSounds.soundsOn);
    }

    @Test
    public void eachIconOpensItsGame() throws Exception {
        // Icons are found by each game's data name; home() is called directly between games
        // because @Before runs only once per test.
        for (EGame g : EGame.values()) {
            String name = AllGameData.get(g).name;
            press(name);
            assertTrue(screen() instanceof _GameScreen);
            assertNotNull(first(PreGame.class));
            assertEquals(g, com.lorsanix.umg.bluetooth.BTMessageHandler.get().gameMenu.myGame);
            home();
        }
    }

    @Test
    public void singleOpensAGame() throws Exception {
        press("Single");
        assertTrue(screen() instanceof _GameScreen);
    }

    @Test
    public void multiplayerSwitchesOnThenConnects() throws Exception {
        // On the desktop UMGGame.bluetooth is a BTBlanker, so its flag is set directly; the
        // stepped frame lets the menu update the multiplayer button's label and image.
        BTBlanker bt = (BTBlanker) UMGGame.bluetooth;
        bt.bluetoothOn = false;
        step(0.1f);
        _MainMenu menu = (_MainMenu) screen();
        assertEquals("Switch on\nBluetooth", menu.multiBut.label.getText());
        assertEquals("gui_2PO", region(menu.multiBut));
        press("Switch on\nBluetooth");
        assertTrue(bt.bluetoothOn);
        assertEquals("Connect", menu.multiBut.label.getText());
        assertFalse(menu.disconnectBut.isVisible());
        press("Connect");
        assertTrue(first(BTMenu.class).isTouchable());
    }

    @Test
    public void withBluetoothOnEscapeOpensExitDialogElseExits() throws Exception {
        ((BTBlanker) UMGGame.bluetooth).bluetoothOn = true;
        // With Bluetooth on, Escape opens an exit dialog offering Switch off, and Cancel closes it
        // again.
        key(Keys.ESCAPE);
        ExitMenu exit = first(ExitMenu.class);
        assertTrue(exit.isTouchable());
        button("Switch off");
        press("Cancel");
        assertFalse(exit.isTouchable());
        ((BTBlanker) UMGGame.bluetooth).bluetoothOn = false;
        // With Bluetooth off, Escape exits the app, so the LWJGL thread ends; join waits up to 20
        // s for it.
        key(Keys.ESCAPE);
        app.join(20000);
        assertFalse(app.isAlive());
    }
}
