package com.lorsanix.umg;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the no-argument game uses the desktop Bluetooth and linker stand-ins.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("UMG mini-games");
        config.setWindowedMode(800, 480);
        // The window is 800 by 480, the same size the test helper opens, so the tests' tap points
        // match it.
        new Lwjgl3Application(new UMGGame(), config);
    }
}
