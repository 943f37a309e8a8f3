package com.bluetooth.printer;

import android.util.Log;

/**
 * The printer package's logging: traces and exceptions under one tag.
 */
final class DebugLog {
	private static final String TAG = "BluetoothPrinter";

	private DebugLog() {
	}

	/** On where the tag's debug logging is on (adb shell setprop log.tag.BluetoothPrinter DEBUG). */
	static boolean isDebugMode() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	static void logException(String message, Exception exception) {
		Log.e(TAG, message, exception);
	}

	static void logTrace() {
		logTrace("");
	}

	static void logTrace(String message) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + " " + message);
	}
}
