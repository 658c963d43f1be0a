/*
 * Carries a rock's id and corner position so that the guest can rebuild the host's rock at the
 * same place.
 */
package com.lorsanix.umg.game.rockpong;

/**
 * Data for a rock
 *
 */
public class RockData {

    public int id;
    public float x, y;

    public void setData(int ID, float x, float y) {
        id = ID;
        this.x = x;
        this.y = y;
    }
}
