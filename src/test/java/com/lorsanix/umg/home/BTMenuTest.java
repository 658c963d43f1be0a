/*
 * Walks the Bluetooth menu with the BTBlanker installed as UMGGame.bluetooth. It checks paging
 * through device buttons, and that Search first makes the device discoverable and then starts
 * discovery. Closing the menu must stop discovery. Connecting to a named device must move the
 * status from searching to hosting and back to the list. Renaming must keep only the first 21
 * characters.
 */
package com.lorsanix.umg.home;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.TextInputListener;
import com.lorsanix.object.IUGTouchable;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTBlanker;
import com.lorsanix.umg.bluetooth.BTDeviceButton;
import java.lang.reflect.Proxy;
import org.junit.Test;

public class BTMenuTest {

    /**
     * Counts the BTDeviceButtons that are touchable, which are the ones on the current page.
     */
    static int shown(BTMenu menu) {
        int n = 0;
        for (IUGTouchable t : menu.touchables) if (t instanceof BTDeviceButton && t.isTouchable()) n++;
        return n;
    }

    static String status(BTMenu menu) {
        return menu.statusTxt.getText();
    }

    @Test
    public void pagesSearchesConnectsRenamesAndCloses() throws Exception {
        startAtMenu();
        BTBlanker bt = (BTBlanker) UMGGame.bluetooth;
        bt.bluetoothOn = true;
        step(0.1f);
        press("Connect");
        BTMenu menu = first(BTMenu.class);
        // The first page shows 8 devices. gui_left moves to page 1 with 4, and btnLeft brings the
        // 8 back.
        assertEquals(8, shown(menu));
        press("gui_left");
        assertEquals(1, menu.currentPage);
        assertEquals(4, shown(menu));
        assertTrue(menu.btnLeft.isTouchable());
        tap(menu.btnLeft);
        assertEquals(8, shown(menu));

        // The first Search makes the device discoverable and the second starts discovery. Paging
        // right then shows 5 rather than 4, both while discovering and after discovery stops.
        press("Search");
        assertTrue(bt.discoverable);
        press("Search");
        step(0.1f);
        assertTrue(bt.discovering);
        assertEquals(8, shown(menu));
        tap(menu.btnRight);
        assertEquals(5, shown(menu));
        bt.discovering = false;
        step(0.1f);
        tap(menu.btnLeft);
        assertEquals(8, shown(menu));
        tap(menu.btnRight);
        assertEquals(5, shown(menu));
        // The cross must stop discovery and leave the menu untouchable.
        press("gui_cross");
        assertFalse(bt.discovering);
        assertFalse(menu.isTouchable());

        press("Connect");
        // After Maximus is pressed, the status reads "Searching for Maximus" at 1 s and "Hosting
        // for Maximus" at 5 s. By 16.5 s the device list is back with 8 shown.
        press("Maximus");
        step(1f);
        assertTrue(status(menu), status(menu).startsWith("Searching for Maximus"));
        step(4f);
        assertTrue(status(menu), status(menu).startsWith("Hosting for Maximus"));
        step(11.5f);
        assertEquals(8, shown(menu));

        TextInputListener[] field = new TextInputListener[1];
        on(() -> {
            Input real = Gdx.input;
            // The proxy catches the listener passed to getTextInput and forwards every other call
            // to the real Input. The rename dialog can then be answered directly, and the real
            // input is restored right after the touch.
            Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class}, (p, m, a) -> {
                if (m.getName().equals("getTextInput")) field[0] = (TextInputListener) a[0];
                return m.getName().equals("getTextInput") ? null : m.invoke(real, a);
            });
            // Touch input counts y down from the top, so the button's centre y is subtracted from
            // 480.
            int x = (int) button("Rename").getCentreX(), y = (int) (480 - button("Rename").getCentreY());
            screen().touchDown(x, y, 0, 0);
            screen().touchUp(x, y, 0, 0);
            Gdx.input = real;
            // Of the 26 letters entered, only the first 21 are kept as the device name, and the
            // menu must show that text.
            field[0].input("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            return null;
        });
        assertEquals("ABCDEFGHIJKLMNOPQRSTU", bt.getDeviceName());
        boolean named = false;
        for (IUGViewable v : menu.viewables) named |= v instanceof UGText && ((UGText) v).getText().equals("ABCDEFGHIJKLMNOPQRSTU");
        assertTrue(named);
    }
}
