/*
 * Keeps one process-wide list of printer observers and fans each connection event or received read
 * out to them in list order, on the calling thread.
 */
package com.galvatro.ltl.printer.observer;

import com.galvatro.ltl.printer.connect.PrinterInterface;
import com.galvatro.ltl.printer.connect.PrinterObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes connection states and received bytes on to every added observer. The list may change
 * while a worker thread is notifying.
 */
public class PrinterObserverManager {
  private static final PrinterObserverManager instance = new PrinterObserverManager();
  /**
   * CopyOnWriteArrayList lets each callback loop iterate a snapshot, so an observer added or
   * removed mid-loop takes effect from the next event, without ConcurrentModificationException.
   */
  private final List<PrinterObserver> observers = new CopyOnWriteArrayList<>();

  private PrinterObserverManager() {
  }

  public static PrinterObserverManager getInstance() {
    return instance;
  }

  /**
   * Duplicates are not checked; adding the same observer twice delivers each event to it twice,
   * and one remove drops only one copy.
   */
  public void add(PrinterObserver observer) {
    observers.add(observer);
  }

  public void remove(PrinterObserver observer) {
    observers.remove(observer);
  }

  public void printerObserverCallback(PrinterInterface printerInterface, int state) {
    // An exception thrown by one observer ends the loop, so later observers miss that event.
    for (PrinterObserver observer : observers) {
      observer.printerObserverCallback(printerInterface, state);
    }
  }

  public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {
    for (PrinterObserver observer : observers) {
      observer.printerReadMsgCallback(printerInterface, bytes);
    }
  }
}
