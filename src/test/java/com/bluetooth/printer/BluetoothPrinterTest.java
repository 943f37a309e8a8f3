/*
 * Checks the path from Bluetooth discovery to printing under Robolectric. A DeviceListDialog finds
 * a shadow device through an ACTION_FOUND broadcast, and a click on its row connects the
 * BluetoothPrinter singleton. The tests then write through that link and read the bytes from the
 * shadow socket's output sink. Feeding a byte into the socket's input must leave the printer's
 * ackQueue empty. Closing the sink stands for a lost printer, after which the printer must fall
 * back to STATE_NONE.
 */
package com.bluetooth.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest {
    private Activity activity;
    private BluetoothDevice printerDevice;

    @Before
    public void setUp() {
        // Drops any instance an earlier test connected, so each test's getInstance starts from a
        // printer with no link.
        BluetoothPrinter.INSTANCE = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        printerDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printerDevice).setName("PT-210");
        // The device starts unpaired, with the name the dialog's first row is expected to show.
        shadowOf(printerDevice).setBondState(BluetoothDevice.BOND_NONE);
    }

    /**
     * Polls up to 500 times, 10 ms apart, or about five seconds in all. Each round idles the main
     * looper so that work posted there gets run. The final assert makes a timeout fail the test
     * instead of letting it go on.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reaches a connected printer the way a user would: show the dialog, discover, hear of the
     * device, pick row 0. The socket made for the same device and BTP_UUID is the one whose
     * streams the tests read and feed.
     */
    private BluetoothSocket connectThroughDialog() throws Exception {
        DeviceListDialog dialog = new DeviceListDialog(activity);
        dialog.show();
        dialog.doDiscovery();
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printerDevice));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PT-210", dialog.deviceListAdapter.getItem(0));

        ListView list = findList(dialog);
        list.performItemClick(list, 0, 0);
        BluetoothPrinter printer = BluetoothPrinter.getInstance();
        waitFor(() -> printer.getState() == BluetoothPrinter.STATE_CONNECTED);
        return printerDevice.createRfcommSocketToServiceRecord(BluetoothPrinter.BTP_UUID);
    }

    /**
     * Relies on the layout placing the device list as the second child of the progress view's
     * parent. Moving either view breaks this lookup.
     */
    private static ListView findList(DeviceListDialog dialog) {
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.scanProgress.getParent();
        return (ListView) root.getChildAt(1);
    }

    @Test
    public void findsConnectsAndPrints() throws Exception {
        BluetoothSocket socket = connectThroughDialog();
        BluetoothPrinter printer = BluetoothPrinter.getInstance();

        assertTrue(printer.write("Hello\n".getBytes()));
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] got = new byte[6];
        assertEquals(6, sink.read(got));
        assertArrayEquals("Hello\n".getBytes(), got);
        // One input byte from the printer side. The wait below needs the printer to have cleared
        // its ackQueue after it.
        shadowOf(socket).getInputStreamFeeder().write(0xAA);
        waitFor(() -> printer.ackQueue.isEmpty());
    }

    @Test
    public void lostConnectionGoesBackToIdle() throws Exception {
        BluetoothSocket socket = connectThroughDialog();
        BluetoothPrinter printer = BluetoothPrinter.getInstance();
        // The printer goes away: the next write finds the link broken.
        shadowOf(socket).getOutputStreamSink().close();
        // This write meets the closed sink. The printer must then drop to STATE_NONE and refuse
        // the next write with false.
        printer.write("x".getBytes());
        waitFor(() -> printer.getState() == BluetoothPrinter.STATE_NONE);
        assertFalse(printer.write("y".getBytes()));
    }
}
