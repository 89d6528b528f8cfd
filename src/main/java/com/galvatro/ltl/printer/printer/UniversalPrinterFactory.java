/*
 * Printer factory that returns a fresh UniversalPrinter on each create call.
 */
package com.galvatro.ltl.printer.printer;

public class UniversalPrinterFactory extends PrinterFactory {
  @Override
  public RTPrinter create() {
    return new UniversalPrinter();
  }
}
