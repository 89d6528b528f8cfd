/*
 * Abstract factory contract for PrinterInterface objects, where an optional Bluetooth type picks
 * which one to build.
 */
package com.galvatro.ltl.printer.factory;

import com.galvatro.ltl.printer.connect.PrinterInterface;
import com.galvatro.ltl.printer.enumerate.BluetoothType;

public abstract class PIFactory {
  public abstract PrinterInterface create();

  public abstract PrinterInterface create(BluetoothType type);
}
