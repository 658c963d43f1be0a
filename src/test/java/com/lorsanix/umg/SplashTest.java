/*
 * Follows a fresh start through the splash screen: its three link areas, loading of textures,
 * fonts, sounds and game data, the hand-over to the main menu, and Escape quitting the app. A
 * recording linker replaces UMGGame.linker so taps only collect link ids.
 */
package com.lorsanix.umg;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.lorsanix.umg.games.AllGameData;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;
import com.lorsanix.umg.utils.ILinker;
import com.badlogic.gdx.utils.IntArray;
import org.junit.Test;

public class SplashTest {

    @Test
    public void splashLoadsOpensMenuLinksAndExits() throws Exception {
        start();
        assertTrue(screen() instanceof _Splash);
        IntArray links = new IntArray();
        UMGGame.linker = new ILinker() {
            public void showPlus() {}
            public void hidePlus() {}
            public void openLink(int id) { links.add(id); }
        };
        float w = 800, h = 480;
        // Taps at the centre, at 75% across and at 95% across near the bottom must yield ids 0, 1
        // and 2 in that order.
        tap(w / 2, h / 2);
        tap(w * 0.75f, h * 0.1f);
        tap(w * 0.95f, h * 0.1f);
        assertArrayEquals(new int[] {0, 1, 2}, links.toArray());

        step(0.3f);
        assertNotNull(AllTex.getR("uiplainbox"));
        assertNotNull(AllFonts.troikaLarge);
        assertTrue(AllSounds.soundsOn);
        assertEquals(5, AllGameData.allGames.size());
        // At 3.8 s the splash is still showing; by 8.8 s it has given way to the main menu.
        step(3.5f);
        assertTrue(screen() instanceof _Splash);
        step(5f);
        assertTrue(screen() instanceof _MainMenu);

        // A new splash's Escape handler quits the app even though the menu is the current screen.
        on(() -> new _Splash().keyDown(Keys.ESCAPE));
        app.join(20000);
        assertFalse(app.isAlive());
    }
}
