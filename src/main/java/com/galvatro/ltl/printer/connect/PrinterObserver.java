package com.galvatro.ltl.printer.connect;

/**
 * Both callbacks arrive on the connection's worker threads, not on the main thread.
 */
public interface PrinterObserver {
  /**
   * @param state 1 when connected, 0 when connecting failed
   */
  void printerObserverCallback(PrinterInterface printerInterface, int state);

  void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes);
}
