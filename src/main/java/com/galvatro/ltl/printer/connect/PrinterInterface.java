package com.galvatro.ltl.printer.connect;

import com.galvatro.ltl.printer.bean.BluetoothEdrConfigBean;
import com.galvatro.ltl.printer.enumerate.ConnectStateEnum;

/**
 * A connection to a printer. connect returns at once; the result is reported through
 * PrinterObserverManager.
 */
public interface PrinterInterface {
  void setConfigObject(BluetoothEdrConfigBean configObject);

  void connect(Object connectInfo);

  void disConnect();

  ConnectStateEnum getConnectState();

  void writeMsg(byte[] msg);

  void writeMsgAsync(byte[] msg);

  byte[] readMsg();
}
