/*
 * A single static game state shared by every caller; PongGame2P.update switches on it, and it
 * stays null until setState is called.
 */
package com.lorsanix.umg.games;

import com.lorsanix.umg.enums.EGameState;

/**
 * Class for handling state.
 *
 */
public class State2P {

    public static EGameState state;

    public static void setState(EGameState s) {
        state = s;
    }
}
