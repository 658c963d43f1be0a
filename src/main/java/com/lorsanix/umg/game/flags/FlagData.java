/*
 * The latest deployment number one device reports, and whether that deployment was a hit.
 */
package com.lorsanix.umg.game.flags;

public class FlagData {
    public int currentID;
    public boolean lastHit;
}
