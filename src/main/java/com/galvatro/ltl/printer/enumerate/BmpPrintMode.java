package com.galvatro.ltl.printer.enumerate;

/**
 * How a bitmap is turned into printer dots; single colour prints every dark pixel black.
 */
public enum BmpPrintMode {
  MODE_SINGLE_COLOR
}
