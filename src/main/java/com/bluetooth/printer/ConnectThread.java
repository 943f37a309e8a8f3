/*
 * Opens an RFCOMM connection to one Bluetooth device on its own thread and reports the result to
 * the printer. The constructor creates the socket from the printer's service UUID, run does the
 * blocking connect, and cancel closes the socket from another thread. On failure run calls
 * connectionFailed and then start on the shared BluetoothPrinter instance; on success it marks the
 * attempt done under that instance's lock and hands the open socket to connected.
 */
package com.bluetooth.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

final class ConnectThread extends Thread {
	final BluetoothPrinter printer;
	private final BluetoothDevice device;
	private final BluetoothSocket socket;

	public ConnectThread(BluetoothPrinter bluetoothPrinter,
			BluetoothDevice bluetoothdevice) {
		printer = bluetoothPrinter;
		BluetoothSocket bluetoothsocket;
		device = bluetoothdevice;
		bluetoothsocket = null;
		// A failed create leaves socket null, so the later connect or close checks for null
		// first.
		try {
			bluetoothsocket = bluetoothdevice
					.createRfcommSocketToServiceRecord(BluetoothPrinter.BTP_UUID);
		} catch (IOException ioexception) {
			DebugLog.logException("create() failed", ioexception);
		}
		socket = bluetoothsocket;
	}

	/**
	 * Closing the socket makes a connect blocked in run throw, so run takes its failure path.
	 */
	public final void cancel() {
		DebugLog.logTrace();
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (IOException ioexception) {
			DebugLog.logException("close() of connect socket failed", ioexception);
		}
	}

	public final void run() {
		setName("ConnectThread");
		// Discovery is stopped first because an active scan slows down a Bluetooth connect.
		printer.bluetoothAdapter.cancelDiscovery();
		if (socket == null) {
			printer.connectionFailed();
			BluetoothPrinter.INSTANCE.start();
			return;
		}
		try {
			socket.connect();
		} catch (IOException ioexception) {
			DebugLog.logException("Connect failed : ", ioexception);
			printer.connectionFailed();
			try {
				socket.close();
			} catch (IOException closeException) {
				DebugLog.logException("unable to close() socket during connection failure", closeException);
			}
			BluetoothPrinter.INSTANCE.start();
			return;
		}
		synchronized (BluetoothPrinter.INSTANCE) {
			printer.connectAttemptDone();
		}
		printer.connected(socket, device);
		return;
	}
}
