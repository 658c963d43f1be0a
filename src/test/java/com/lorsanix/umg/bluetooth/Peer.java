package com.lorsanix.umg.bluetooth;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Queue;
import com.lorsanix.screen.Desktop;
import com.lorsanix.umg.UMGGame;

import java.util.function.Supplier;

/**
 * Test stand-in for the radio and the other phone (a device): a connected link to one named peer.
 * It keeps what this side sends and hands this side what the peer says, passed through JSON as
 * BTHandler does. What the peer says comes from its own handlers, second instances of the game's
 * classes set to the peer's state: talk is asked for a message each time this side listens, while
 * the link answers with the peer's player number.
 */
public class Peer implements IBluetooth {
    public final BTDevice device = new BTDevice("Rival", "AA:BB:CC");
    public int number;
    public boolean connected = true;
    public final Array<BTData> sent = new Array<BTData>();
    public final Queue<BTData> inbox = new Queue<BTData>();
    public Supplier<BTData> talk;
    private final Json json = new Json();

    public Peer(int number) {
        this.number = number;
    }

    /** Links this side to a peer that talks through its own game handler, and opens that game. */
    public static Peer play(int number, H_Playing handler, String game) throws Exception {
        Peer peer = new Peer(number);
        handler.reset();
        // Reset so the handler starts from its initial state for every game.
        peer.talk = () -> handler.getSendData(new BTData());
        UMGGame.bluetooth = peer;
        Desktop.play(game);
        return peer;
    }

    /** The peer says one message now. */
    public void say(BTData data) {
        // Passing through JSON queues a copy, so only what Json writes arrives and later changes
        // to data do not touch it.
        inbox.addLast(json.fromJson(BTData.class, json.toJson(data, BTData.class)));
    }

    /** The last message this side sent at that level and type, or null. */
    public BTData last(int level, int type) {
        // Searches from the newest entry.
        for (int i = sent.size; --i >= 0; )
            if (sent.get(i).level == level && sent.get(i).type == type) return sent.get(i);
        return null;
    }

    /**
     * Stores a copy, so later changes the game makes to data leave the record as sent.
     */
    @Override public void sendMessage(BTData data) { sent.add(json.fromJson(BTData.class, json.toJson(data, BTData.class))); }
    @Override public boolean hasMessages() {
        // The peer speaks only when the inbox is empty, talk is set and the link is up. A null
        // talk makes the peer silent, which SessionTest uses to drop the link.
        if (inbox.size == 0 && talk != null && connected) {
            // 3 - number swaps 1 and 2, so while talk runs the link reports the peer's number; it
            // is restored before returning.
            number = 3 - number;
            BTData data = talk.get();
            number = 3 - number;
            say(data);
        }
        return inbox.size > 0;
    }
    /**
     * libGDX Queue throws on an empty inbox, so callers check hasMessages first.
     */
    @Override public BTData getFirstMessage() { return inbox.removeFirst(); }
    @Override public void clearMessages() { inbox.clear(); }
    @Override public boolean isConnected() { return connected; }
    @Override public void cancelConnection() { connected = false; }
    @Override public BTDevice getConnected() { return device; }
    @Override public int getNumber() { return number; }
    @Override public boolean isBluetoothOn() { return true; }
    @Override public String getMac() { return "11:22:33"; }
    @Override public String getDeviceName() { return "Me"; }
    @Override public void setDeviceName(String name) {}
    @Override public void enableBluetooth() {}
    @Override public void disableBluetooth() {}
    @Override public void startDiscoverable() {}
    @Override public void startDiscovery() {}
    @Override public void hostConnection(BTDevice device) {}
    @Override public void clientConnection(BTDevice device) {}
    @Override public void cancelHost() {}
    @Override public void cancelClient() {}
    @Override public void stopDiscovery() {}
    @Override public boolean isDiscoverable() { return false; }
    @Override public boolean isDiscovering() { return false; }
    @Override public Array<BTDevice> getDeviceList() { return new Array<BTDevice>(); }
    @Override public Array<BTDevice> getFoundList() { return new Array<BTDevice>(); }
}
