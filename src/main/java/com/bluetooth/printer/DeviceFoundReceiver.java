/*
 * Feeds Bluetooth broadcasts into the device picker dialog. Each discovered device that is not
 * bonded and whose name passes isSupportedPrinter adds a row to the dialog's adapter and its
 * address to deviceAddresses, keeping the two lists in step while devices are found. When
 * discovery ends with no rows, a placeholder row is added and the progress indicator hidden; a
 * device becoming bonded clears the shared printer's pairingPending flag.
 */
package com.bluetooth.printer;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

final class DeviceFoundReceiver extends BroadcastReceiver {
	final DeviceListDialog owner;

	DeviceFoundReceiver(DeviceListDialog deviceListDialog) {
		owner = deviceListDialog;
	}

	public final void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		if ("android.bluetooth.device.action.FOUND".equals(s)) {
			BluetoothDevice bluetoothdevice = (BluetoothDevice) intent
					.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
			// Only devices that are not yet bonded are listed
			if (bluetoothdevice.getBondState() != BluetoothDevice.BOND_BONDED) {
				if (BluetoothPrinter.isSupportedPrinter(bluetoothdevice.getName())) {
					ArrayAdapter arrayadapter;
					String s1;
					// In debug mode the row shows the name and, on a second line, the address.
					if (DebugLog.isDebugMode()) {
						arrayadapter = owner.deviceListAdapter;
						s1 = (new StringBuilder())
								.append(bluetoothdevice.getName()).append("\n")
								.append(bluetoothdevice.getAddress()).toString();
					} else {
						arrayadapter = owner.deviceListAdapter;
						s1 = bluetoothdevice.getName();
					}
					arrayadapter.add(s1);
					owner.deviceAddresses.add(bluetoothdevice.getAddress());
				}
			}

		} else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(s)) {
			// The progress indicator is hidden only here, when the list is still empty; the
			// placeholder row has no matching address.
			if (owner.deviceListAdapter.getCount() == 0) {
				owner.deviceListAdapter.add("No devices found");
				owner.scanProgress.setVisibility(View.GONE);
			}
		} else if ("android.bluetooth.device.action.UUID".equals(s)) {
			DebugLog.logTrace("ACTION_UUID");
		} else if ("android.bluetooth.device.action.BOND_STATE_CHANGED"
				.equals(s)
				&& ((BluetoothDevice) intent
						.getParcelableExtra("android.bluetooth.device.extra.DEVICE"))
						.getBondState() == BluetoothDevice.BOND_BONDED)
			BluetoothPrinter.INSTANCE.pairingPending = false;
	}
}
