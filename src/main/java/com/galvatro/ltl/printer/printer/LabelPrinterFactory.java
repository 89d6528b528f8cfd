/*
 * Printer factory that returns a fresh LabelPrinter on each create call.
 */
package com.galvatro.ltl.printer.printer;

public class LabelPrinterFactory extends PrinterFactory {

  @Override
  public RTPrinter create() {
    return new LabelPrinter();
  }
}
