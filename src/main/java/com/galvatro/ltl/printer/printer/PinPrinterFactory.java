/*
 * Printer factory that returns a fresh PinPrinter on each create call.
 */
package com.galvatro.ltl.printer.printer;

public class PinPrinterFactory extends PrinterFactory {

  @Override
  public RTPrinter create() {
    return new PinPrinter();
  }
}
