/*
 * Starts a device scan on click, then hides the clicked button and shows the dialog's progress
 * indicator.
 */
package com.bluetooth.printer;

import android.view.View;

final class ScanButtonClickListener implements View.OnClickListener {
	final DeviceListDialog owner;

	ScanButtonClickListener(DeviceListDialog deviceListDialog) {
		owner = deviceListDialog;
	}

	public final void onClick(View view) {
		owner.doDiscovery();
		view.setVisibility(View.GONE);
		owner.scanProgress.setVisibility(View.VISIBLE);
	}
}
