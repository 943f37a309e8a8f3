/*
 * Keeps a connected printer socket open and pairs each write with an acknowledgement through the
 * printer's ackQueue. write puts one entry on the queue before sending its bytes, and run polls
 * the input stream and takes an entry off when an acknowledgement arrives. The loop ends when
 * cancel sets the flag or a read fails, which reports connectionLost.
 */
package com.bluetooth.printer;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ConnectedThread extends Thread {
	final BluetoothPrinter printer;
	private boolean cancelled;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	private final BluetoothSocket socket;

	public ConnectedThread(BluetoothPrinter bluetoothPrinter, BluetoothSocket bluetoothsocket) {
		printer = bluetoothPrinter;
		cancelled = false;
		InputStream inputstream = null;
		OutputStream outputstream = null;
		socket = bluetoothsocket;
		try {
			inputstream = bluetoothsocket.getInputStream();
			outputstream = bluetoothsocket.getOutputStream();
		} catch (IOException ioexception) {
			DebugLog.logException("temp sockets not created", ioexception);
		}
		inputStream = inputstream;
		outputStream = outputstream;
	}

	public final void cancel() {
		cancelled = true;
		try {
			if (socket != null)
				socket.close();
		}
		catch (Exception exception) {}
	}

	public final void run() {
		byte buffer[] = new byte[1024];

		while (!cancelled) {
			try {
				int i = inputStream.available();
				// With no bytes waiting, a pending entry is taken anyway, so the queue also drains
				// when no reply comes.
				if (i == 0 && printer.ackQueue.peek() != null) {
					printer.ackQueue.take();

				}
				// A single 0xAA byte from the printer acknowledges a pending write
				if (i != 0 && inputStream.read(buffer) == 1
						&& buffer[0] == -86) {
					printer.ackQueue.take();
				}
			} catch (IOException ioexception) {
				DebugLog.logException("disconnected", ioexception);
				printer.connectionLost();
				break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void write(byte buffer[]) {
		try {
			// If ackQueue is bounded, this waits until run takes an earlier entry.
			printer.ackQueue.put(new Byte[1]);
			outputStream.write(buffer);
		} catch (IOException ioexception) {
			printer.connectionLost();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
