/*
 * Builds its layout in code: a hidden progress bar, the device list and a scan button. On creation
 * it fills the list with the bonded devices that have a name, and registers DeviceFoundReceiver
 * for found devices, discovery end, UUID and bond changes. The receiver is unregistered on both
 * ways out. One is cancelling the dialog. The other is picking a device, which stops discovery and
 * hands the device to BluetoothPrinter.connect before dismissing.
 */
package com.bluetooth.printer;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired printers, scans for others, and connects the printer the user picks.
 */
public final class DeviceListDialog extends Dialog {
	final ArrayAdapter<String> deviceListAdapter;
	/**
	 * Kept in step with the adapter's rows: index i holds the address of row i's device. A row
	 * with no matching entry is therefore not a device.
	 */
	final List<String> deviceAddresses = new ArrayList<>();
	final ProgressBar scanProgress;
	private final DeviceFoundReceiver receiver = new DeviceFoundReceiver(this);

	public DeviceListDialog(Context context) {
		super(context);
		setTitle("Select a printer");
		deviceListAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
		scanProgress = new ProgressBar(context);
		scanProgress.setVisibility(View.GONE);
		ListView list = new ListView(context);
		list.setAdapter(deviceListAdapter);
		list.setOnItemClickListener((parent, view, position, id) -> onDeviceChosen(position));
		Button scan = new Button(context);
		scan.setText("Scan for printers");
		scan.setOnClickListener(new ScanButtonClickListener(this));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(scanProgress);
		layout.addView(list);
		layout.addView(scan);
		setContentView(layout);
		setOnCancelListener(new DialogCancelListener(this));

		// Bonded devices are listed before any scan, so an already paired printer can be picked at
		// once.
		for (BluetoothDevice device : BluetoothPrinter.getInstance().bluetoothAdapter.getBondedDevices()) {
			if (BluetoothPrinter.isSupportedPrinter(device.getName())) {
				deviceListAdapter.add(device.getName());
				deviceAddresses.add(device.getAddress());
			}
		}
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		filter.addAction(BluetoothDevice.ACTION_UUID);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		context.registerReceiver(receiver, filter);
	}

	/** Starts a scan; found printers arrive through DeviceFoundReceiver. */
	void doDiscovery() {
		DebugLog.logTrace();
		BluetoothPrinter printer = BluetoothPrinter.getInstance();
		// A running scan is cancelled first so that startDiscovery begins a fresh one.
		if (printer.bluetoothAdapter.isDiscovering()) {
			printer.bluetoothAdapter.cancelDiscovery();
		}
		printer.bluetoothAdapter.startDiscovery();
	}

	void onDialogCancel() {
		BluetoothPrinter.getInstance().bluetoothAdapter.cancelDiscovery();
		getContext().unregisterReceiver(receiver);
	}

	private void onDeviceChosen(int position) {
		// The "No devices found" row has no address.
		if (position >= deviceAddresses.size()) {
			return;
		}
		BluetoothPrinter printer = BluetoothPrinter.getInstance();
		printer.bluetoothAdapter.cancelDiscovery();
		// Discovery is stopped before connecting, because a running scan competes with the
		// connection for the adapter.
		printer.connect(printer.bluetoothAdapter.getRemoteDevice(deviceAddresses.get(position)));
		getContext().unregisterReceiver(receiver);
		dismiss();
	}
}
