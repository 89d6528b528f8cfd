/*
 * Printer factory that returns a fresh ThermalPrinter on each create call.
 */
package com.galvatro.ltl.printer.printer;

public class ThermalPrinterFactory extends PrinterFactory {

  @Override
  public RTPrinter create() {
    return new ThermalPrinter();
  }
}
