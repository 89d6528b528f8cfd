package com.galvatro.ltl.printer.bean;

import android.bluetooth.BluetoothDevice;

/**
 * The connection config of a classic Bluetooth printer: the device to connect to.
 */
public class BluetoothEdrConfigBean {
  private final BluetoothDevice bluetoothDevice;

  public BluetoothEdrConfigBean(BluetoothDevice bluetoothDevice) {
    this.bluetoothDevice = bluetoothDevice;
  }

  public BluetoothDevice getBluetoothDevice() {
    return bluetoothDevice;
  }
}
