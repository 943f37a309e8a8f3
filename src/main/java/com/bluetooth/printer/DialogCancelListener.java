/*
 * Forwards the device dialog's cancel event to its owner's onDialogCancel, so cancelling runs the
 * dialog's own cleanup.
 */
package com.bluetooth.printer;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final DeviceListDialog owner;

	DialogCancelListener(DeviceListDialog deviceListDialog) {
		owner = deviceListDialog;
	}

	public final void onCancel(DialogInterface dialoginterface) {
		owner.onDialogCancel();
	}
}
