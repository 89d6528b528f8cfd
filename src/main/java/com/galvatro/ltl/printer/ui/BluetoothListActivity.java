/*
 * Builds a device picker from two sources that both go through addDevice: onCreate adds the bonded
 * devices, then registers a receiver for ACTION_FOUND and starts discovery. addDevice keeps the
 * devices list and the adapter's rows in step, so a row's position is also the device's index.
 * onDestroy stops discovery and unregisters the receiver that onCreate registered.
 */
package com.galvatro.ltl.printer.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvatro.ltl.R;
import com.galvatro.ltl.printer.utils.PrinterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired devices, then those that discovery finds. A tapped device becomes the printer
 * device (PrinterUtils.setPrinterDevice) and the screen closes with RESULT_OK; leaving otherwise
 * gives the default RESULT_CANCELED.
 */
public class BluetoothListActivity extends AppCompatActivity {
    /**
     * Kept in the same order as the adapter's rows, which lets the click listener use the clicked
     * position as an index here.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * The filter registered in onCreate admits only ACTION_FOUND, so each intent carries the found
     * device as EXTRA_DEVICE.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_list);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Select Printer");
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        // The adapter must exist before the bonded-device loop and the receiver registration,
        // because addDevice writes rows into it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvDevices = findViewById(R.id.lv_devices);
        lvDevices.setAdapter(adapter);
        lvDevices.setOnItemClickListener((parent, view, position, id) -> {
            PrinterUtils.setPrinterDevice(devices.get(position));
            setResult(RESULT_OK);
            finish();
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            addDevice(device);
        }
        // Registered before discovery starts, so that no ACTION_FOUND broadcast is missed.
        registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Discovery also reports paired devices, and may report a device more than once.
     */
    private void addDevice(BluetoothDevice device) {
        // contains uses BluetoothDevice equality, which compares addresses, so the same device
        // reported twice gets only one row.
        if (!devices.contains(device)) {
            devices.add(device);
            adapter.add(device.getName() + "\n" + device.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both steps that onCreate started.
        bluetoothAdapter.cancelDiscovery();
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
