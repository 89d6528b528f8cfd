/*
 * Builds printer connection interfaces: the no-argument create always returns a new
 * BluetoothInterface, while the typed create does so only for BLUETOOTH_EDR.
 */
package com.galvatro.ltl.printer.factory;

import com.galvatro.ltl.printer.connect.BluetoothInterface;
import com.galvatro.ltl.printer.connect.PrinterInterface;
import com.galvatro.ltl.printer.enumerate.BluetoothType;

public class BluetoothFactory extends PIFactory {
  @Override
  public PrinterInterface create() {
    return new BluetoothInterface();
  }

  @Override
  public PrinterInterface create(BluetoothType type) {

    // Any other type, including null, yields null, so callers must check the result before using
    // it.
    if (BluetoothType.BLUETOOTH_EDR == type)
      return new BluetoothInterface();
    else
      return null;
  }
}
