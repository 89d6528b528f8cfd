package com.galvatro.ltl.printer.printer;

import com.galvatro.ltl.printer.connect.PrinterInterface;
import com.galvatro.ltl.printer.enumerate.ConnectStateEnum;

/**
 * A printer that talks through its printerInterface. T is left unbounded, so the raw subclasses'
 * connect(Object) overrides connect(T).
 */
public abstract class RTPrinter<T> {
  protected PrinterInterface printerInterface;

  public void setPrinterInterface(PrinterInterface printerInterface) {
    this.printerInterface = printerInterface;
  }

  public PrinterInterface getPrinterInterface() {
    return printerInterface;
  }

  public abstract void connect(T connectInfo) throws Exception;

  public abstract void disConnect();

  public abstract ConnectStateEnum getConnectState();

  public abstract void writeMsg(byte[] msg);

  public abstract void writeMsgAsync(byte[] msg);

  public abstract byte[] readMsg();
}
