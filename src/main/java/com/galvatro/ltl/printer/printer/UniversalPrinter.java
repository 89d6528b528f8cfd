package com.galvatro.ltl.printer.printer;

import com.galvatro.ltl.printer.enumerate.ConnectStateEnum;

/**
 * connect does nothing and getConnectState reports NoConnect while printerInterface is null;
 * disConnect, the writes and readMsg need it set first.
 */
public class UniversalPrinter extends RTPrinter {
  @Override
  public void connect(Object connectInfo) throws Exception {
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
  public void writeMsg(byte[] msg) {
    printerInterface.writeMsg(msg);
  }

  @Override
  public void writeMsgAsync(byte[] msg) {
    printerInterface.writeMsgAsync(msg);
  }

  @Override
  public byte[] readMsg() {
    return printerInterface.readMsg();
  }
}
