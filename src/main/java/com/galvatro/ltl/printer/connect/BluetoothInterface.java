package com.galvatro.ltl.printer.connect;

import com.galvatro.ltl.printer.bean.BluetoothEdrConfigBean;
import com.galvatro.ltl.printer.enumerate.ConnectStateEnum;
import com.galvatro.ltl.printer.observer.PrinterObserverManager;
import com.galvatro.ltl.printer.ui.BluetoothConnector;
import com.galvatro.ltl.printer.utils.PrinterUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

/**
 * A classic Bluetooth (RFCOMM) connection to the device of the config object.
 */
public class BluetoothInterface implements PrinterInterface {
  private BluetoothEdrConfigBean configObject;
  private BluetoothConnector.BluetoothSocketWrapper socketWrapper;
  private ConnectStateEnum connectState = ConnectStateEnum.NoConnect;
  private byte[] lastMsg;

  @Override
  public void setConfigObject(BluetoothEdrConfigBean configObject) {
    this.configObject = configObject;
  }

  /**
   * Connects to the config object's device on a new thread and reports 1 (connected) or 0
   * (failed) to PrinterObserverManager from that thread. connectInfo is not read.
   */
  @Override
  public void connect(Object connectInfo) {
    new Thread(() -> {
      try {
        socketWrapper = new BluetoothConnector(configObject.getBluetoothDevice()).connect();
        PrinterUtils.setBluetoothSocketWrapper(socketWrapper);
        connectState = ConnectStateEnum.Connected;
        startReading(socketWrapper);
        PrinterObserverManager.getInstance().printerObserverCallback(this, 1);
      } catch (Exception e) {
        e.printStackTrace();
        PrinterObserverManager.getInstance().printerObserverCallback(this, 0);
      }
    }).start();
  }

  /**
   * Passes everything the printer sends to PrinterObserverManager until the socket closes.
   */
  private void startReading(BluetoothConnector.BluetoothSocketWrapper wrapper) {
    Thread reader = new Thread(() -> {
      byte[] buffer = new byte[1024];
      try {
        InputStream inputStream = wrapper.getInputStream();
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
          lastMsg = Arrays.copyOf(buffer, count);
          PrinterObserverManager.getInstance().printerReadMsgCallback(this, lastMsg);
        }
      } catch (IOException e) {
        // The socket was closed.
      }
    });
    reader.setDaemon(true);
    reader.start();
  }

  /**
   * Does not notify the observers.
   */
  @Override
  public void disConnect() {
    connectState = ConnectStateEnum.NoConnect;
    if (socketWrapper != null) {
      try {
        socketWrapper.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public ConnectStateEnum getConnectState() {
    return connectState;
  }

  /**
   * Blocks until the bytes are written; one write at a time, so labels never interleave. A
   * failed write is thrown as UncheckedIOException.
   */
  @Override
  public synchronized void writeMsg(byte[] msg) {
    try {
      OutputStream outputStream = socketWrapper.getOutputStream();
      outputStream.write(msg);
      outputStream.flush();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void writeMsgAsync(byte[] msg) {
    new Thread(() -> {
      try {
        writeMsg(msg);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }).start();
  }

  /**
   * @return the last bytes the printer sent, or null
   */
  @Override
  public byte[] readMsg() {
    return lastMsg;
  }
}
