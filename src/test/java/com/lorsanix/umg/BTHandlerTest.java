/*
 * Runs the Android Bluetooth handler against Robolectric's shadow adapter: switching the radio on
 * and off, discovery and bonded lists, a client link that sends and reads JSON messages each ended
 * by '!', a host that accepts only its target, and receiver cleanup on destroy. Each test builds a
 * fresh activity in launch() and destroys it in close(), so receivers and sockets never carry over
 * between tests. Connecting and reading happen on the handler's own threads, so tests poll with
 * waitFor instead of asserting at once.
 */
package com.lorsanix.umg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.content.Intent;
import android.os.Looper;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.BTDevice;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BTHandlerTest {
    /**
     * Passed to createRfcommSocketToServiceRecord in the client test, so the test can get hold of
     * the socket the shadow device hands out.
     */
    static final UUID SERVICE = UUID.fromString("e6314632-7410-11e4-b116-123b93f75cba");
    ActivityController<AndroidLauncher> controller;
    AndroidLauncher activity;
    BTHandler bt;
    BluetoothAdapter adapter;
    BluetoothDevice phone;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        bt = activity.bth;
        adapter = BluetoothAdapter.getDefaultAdapter();
        phone = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The shadow name is what the handler reports as the device's alias in its found, bonded
        // and connected lists.
        shadowOf(phone).setName("Phone");
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Polls up to 200 times at 10 ms, about 2 s in all, idling the main looper each round so
     * posted callbacks run. It returns quietly on timeout and leaves the failure to the caller's
     * assertion; with () -> false it just waits the full 2 s, giving background reads time to show
     * that nothing was queued.
     */
    void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void switchesDiscoversAndListsDevices() {
        // While the adapter is off, enableBluetooth asks the user with ACTION_REQUEST_ENABLE; once
        // it is on, a second call starts nothing.
        shadowOf(adapter).setEnabled(false);
        bt.enableBluetooth();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(adapter).setEnabled(true);
        bt.enableBluetooth();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(bt.isBluetoothOn());
        bt.disableBluetooth();
        assertFalse(bt.isBluetoothOn());

        bt.startDiscoverable();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
        assertTrue(bt.isDiscoverable());

        shadowOf(adapter).setEnabled(true);
        bt.startDiscovery();
        assertTrue(bt.isDiscovering());
        // The broadcast reaches the handler's registered receiver only after the looper is idled;
        // the device then appears in the found list, and a new startDiscovery empties that list
        // again.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phone", bt.getFoundList().first().alias);
        assertEquals("00:11:22:33:44:55", bt.getFoundList().first().mac);
        bt.startDiscovery();
        assertEquals(0, bt.getFoundList().size);
        bt.stopDiscovery();
        assertFalse(bt.isDiscovering());

        shadowOf(adapter).setBondedDevices(Collections.singleton(phone));
        assertEquals("Phone", bt.getDeviceList().first().alias);
        bt.setDeviceName("My phone");
        assertEquals("My phone", bt.getDeviceName());
        shadowOf(adapter).setAddress("AA:BB:CC:DD:EE:FF");
        assertEquals("AA:BB:CC:DD:EE:FF", bt.getMac());
    }

    @Test
    public void clientTalksJsonEndedByBangAndQueuesWhatItReads() throws Exception {
        // The shadow device hands out one socket with no remote end: the other phone's part is to be it.
        ReflectionHelpers.setField(phone.createRfcommSocketToServiceRecord(SERVICE), "mDevice", phone);
        // The connection completes on a background thread; the client side takes player number 2.
        bt.clientConnection(new BTDevice("Phone", phone.getAddress()));
        waitFor(bt::isConnected);
        assertTrue(bt.isConnected());
        assertEquals(2, bt.getNumber());
        assertEquals("Phone", bt.getConnected().alias);

        BTData data = new BTData();
        data.level = 1;
        data.msg = "MATH";
        bt.sendMessage(data);
        // The sink holds exactly what the handler wrote: the JSON of the message followed by a
        // single '!'.
        InputStream sink = shadowOf(bt.socket).getOutputStreamSink();
        byte[] out = new byte[sink.available()];
        sink.read(out);
        assertEquals(new Json().toJson(data, BTData.class) + "!", new String(out, StandardCharsets.UTF_8));

        OutputStream feeder = shadowOf(bt.socket).getInputStreamFeeder();
        // Half a message queues nothing: the reader keeps the bytes until a '!' arrives, then
        // parses the joined text.
        feeder.write("{level:2,".getBytes(StandardCharsets.UTF_8));
        feeder.flush();
        waitFor(() -> false);
        assertFalse(bt.hasMessages());
        feeder.write("type:1,msg:X}!".getBytes(StandardCharsets.UTF_8));
        feeder.flush();
        waitFor(bt::hasMessages);
        BTData read = bt.getFirstMessage();
        assertEquals(2, read.level);
        assertEquals(1, read.type);
        assertEquals("X", read.msg);
        assertFalse(bt.hasMessages());
        assertNull(bt.getFirstMessage());
        // Two messages in one write are split at each '!' and queued in order; each
        // getFirstMessage takes from the head.
        feeder.write("{msg:A}!{msg:B}!".getBytes(StandardCharsets.UTF_8));
        feeder.flush();
        waitFor(() -> bt.messages.size == 2);
        assertEquals("A", bt.getFirstMessage().msg);
        assertEquals("B", bt.getFirstMessage().msg);

        // Text that does not parse queues nothing, and the link still delivers the next valid
        // message.
        feeder.write("not json{!".getBytes(StandardCharsets.UTF_8));
        feeder.flush();
        waitFor(() -> false);
        assertFalse(bt.hasMessages());
        feeder.write("{level:3}!".getBytes(StandardCharsets.UTF_8));
        feeder.flush();
        waitFor(bt::hasMessages);
        bt.clearMessages();
        assertFalse(bt.hasMessages());

        bt.cancelConnection();
        assertFalse(bt.isConnected());
    }

    @Test
    public void hostAcceptsOnlyItsTargetAsPlayerOne() throws Exception {
        // The handler listens on its accept thread; a device with another address does not
        // connect, while the target does and becomes player 1.
        bt.hostConnection(new BTDevice("Phone", phone.getAddress()));
        BluetoothServerSocket server = ReflectionHelpers.getField(bt.acceptThread, "mServer");
        shadowOf(server).deviceConnected(adapter.getRemoteDevice("66:55:44:33:22:11"));
        waitFor(() -> false);
        assertFalse(bt.isConnected());
        shadowOf(server).deviceConnected(phone);
        waitFor(bt::isConnected);
        assertTrue(bt.isConnected());
        assertEquals(1, bt.getNumber());
    }

    @Test
    public void destroyUnregistersTheReceiver() {
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        // The activity registers exactly one receiver for ACTION_FOUND, and destroying it must
        // leave none.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(found).size());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(found).size());
        // A new activity is built so close() in @After still has a live controller to tear down.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    }
}
