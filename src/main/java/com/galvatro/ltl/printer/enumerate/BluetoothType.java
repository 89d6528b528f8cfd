package com.galvatro.ltl.printer.enumerate;

/**
 * Bluetooth connection kinds; only classic (EDR) Bluetooth is supported.
 */
public enum BluetoothType {
  BLUETOOTH_EDR
}
