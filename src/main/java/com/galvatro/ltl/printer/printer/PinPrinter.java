/*
 * Printer variant that forwards every operation to the inherited printerInterface, serialising its
 * two write methods on this instance.
 */
package com.galvatro.ltl.printer.printer;

import com.galvatro.ltl.printer.enumerate.ConnectStateEnum;

public class PinPrinter extends RTPrinter {
  @Override
  public void connect(Object connectInfo) throws Exception {
    // Skipped without an interface, so connect returns normally and the state later reads
    // NoConnect.
    if (printerInterface != null) {
      printerInterface.connect(connectInfo);
    }
  }

  @Override
  public void disConnect() {
    printerInterface.disConnect();
  }

  @Override
  public ConnectStateEnum getConnectState() {
    return printerInterface == null ? ConnectStateEnum.NoConnect : printerInterface.getConnectState();
  }

  @Override
  public synchronized void writeMsg(byte[] msg) {
    printerInterface.writeMsg(msg);
  }

  @Override
  public synchronized void writeMsgAsync(byte[] msg) {
    printerInterface.writeMsgAsync(msg);
  }

  @Override
  public byte[] readMsg() {
    return printerInterface.readMsg();
  }
}
