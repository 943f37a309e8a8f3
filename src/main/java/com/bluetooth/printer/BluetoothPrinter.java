package com.bluetooth.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * A Bluetooth (RFCOMM) printer client: connects to one printer at a time and writes to it. Writes
 * hold a place in ackQueue (ACK_WINDOW places), which ConnectedThread frees.
 */
public final class BluetoothPrinter {
	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;

	/** The serial port profile that printers offer. */
	static final UUID BTP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * At most 4 writes can be in flight before a fifth must wait for ConnectedThread to free a
	 * place.
	 */
	private static final int ACK_WINDOW = 4;

	static BluetoothPrinter INSTANCE;

	final BluetoothAdapter bluetoothAdapter;
	/**
	 * Holds the ACK_WINDOW places; cleared on every connect and reset so places held on an old
	 * link do not block a new one.
	 */
	final BlockingQueue<Byte[]> ackQueue = new ArrayBlockingQueue<>(ACK_WINDOW);
	boolean pairingPending;

	private ConnectThread connectThread;
	private ConnectedThread connectedThread;
	private int state = STATE_NONE;

	private BluetoothPrinter(BluetoothAdapter adapter) {
		bluetoothAdapter = adapter;
	}

	/**
	 * Synchronized so two threads racing here cannot create two printers with separate state.
	 */
	public static synchronized BluetoothPrinter getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BluetoothPrinter(BluetoothAdapter.getDefaultAdapter());
		}
		return INSTANCE;
	}

	/** A printer is a device with a name; nameless devices are not offered. */
	static boolean isSupportedPrinter(String name) {
		return name != null && !name.trim().isEmpty();
	}

	public synchronized int getState() {
		return state;
	}

	/** Drops any connection or connect attempt and goes back to idle. */
	public synchronized void start() {
		DebugLog.logTrace();
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		// Places held on the dropped connection would otherwise count against the next one.
		ackQueue.clear();
		state = STATE_NONE;
	}

	/** Connects to the printer on its own thread; an unpaired printer is paired on the way. */
	public synchronized void connect(BluetoothDevice device) {
		// Cancels any earlier attempt or link first, so only one connect thread ever runs.
		start();
		// Read before the thread starts, so the connect thread can tell a new pairing is under
		// way.
		pairingPending = device.getBondState() != BluetoothDevice.BOND_BONDED;
		connectThread = new ConnectThread(this, device);
		connectThread.start();
		// Set after the thread starts, but the lock is still held. connectionFailed and connected
		// wait for it, so this cannot overwrite their state.
		state = STATE_CONNECTING;
	}

	synchronized void connectionFailed() {
		DebugLog.logTrace("connection failed");
		state = STATE_NONE;
	}

	/** The connect thread is done: called once the socket is connected. */
	synchronized void connectAttemptDone() {
		connectThread = null;
	}

	synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		DebugLog.logTrace("connected to " + device.getAddress());
		// A link already open is closed, never kept alongside the new one.
		if (connectedThread != null) {
			connectedThread.cancel();
		}
		ackQueue.clear();
		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();
		state = STATE_CONNECTED;
	}

	void connectionLost() {
		DebugLog.logTrace("connection lost");
		// start() takes the lock itself, so this needs none.
		start();
	}

	/** Sends the bytes to the connected printer; false when none is connected. */
	public boolean write(byte[] data) {
		ConnectedThread thread;
		synchronized (this) {
			if (state != STATE_CONNECTED) {
				return false;
			}
			// Only the thread is taken under the lock. The write runs outside it, so a write
			// waiting for a place does not block getState, connect or start.
			thread = connectedThread;
		}
		thread.write(data);
		return true;
	}
}
