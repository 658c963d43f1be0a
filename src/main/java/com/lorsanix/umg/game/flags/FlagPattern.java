package com.lorsanix.umg.game.flags;

public class FlagPattern {
    /**
     * Ten values, as x,y pairs for five flags.
     */
    public float[] values; // random number 0.0 to 0.7 (float)
}
