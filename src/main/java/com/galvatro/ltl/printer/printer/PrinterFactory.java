/*
 * Abstract printer factory whose create returns an RTPrinter typed with BluetoothEdrConfigBean.
 */
package com.galvatro.ltl.printer.printer;

import com.galvatro.ltl.printer.bean.BluetoothEdrConfigBean;

public abstract class PrinterFactory {
  public abstract RTPrinter<BluetoothEdrConfigBean> create();
}
