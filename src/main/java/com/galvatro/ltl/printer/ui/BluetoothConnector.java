package com.galvatro.ltl.printer.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Opens an RFCOMM socket to a device's serial port service.
 */
public class BluetoothConnector {
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;

    public BluetoothConnector(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Blocks until the socket is connected, so it must not run on the main thread. Discovery is
     * cancelled first because it slows the connection down.
     */
    public BluetoothSocketWrapper connect() throws IOException {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        BluetoothSocketWrapper socketWrapper = new BluetoothSocketWrapper(device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID));
        socketWrapper.connect();
        return socketWrapper;
    }

    public static class BluetoothSocketWrapper {
        private final BluetoothSocket socket;

        public BluetoothSocketWrapper(BluetoothSocket socket) {
            this.socket = socket;
        }

        public BluetoothSocket getSocket() {
            return socket;
        }

        public void connect() throws IOException {
            socket.connect();
        }

        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
