package com.galvatro.ltl.printer.printer;

/**
 * The printer that UniversalPrinterFactory makes: it drives its printerInterface as ThermalPrinter does.
 */
public class UniversalPrinter extends ThermalPrinter {
}
