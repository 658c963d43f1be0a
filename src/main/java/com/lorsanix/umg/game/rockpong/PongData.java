/*
 * JSON message body for PongBT; positions are fractions of the screen size.
 */
package com.lorsanix.umg.game.rockpong;

import com.badlogic.gdx.utils.Array;

public class PongData {
    public float x;
    public float y;
    public float pY;
    public int lives;
    public int holding;
    public Array<RockData> rocks;
}
