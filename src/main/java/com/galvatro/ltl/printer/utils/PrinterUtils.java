/*
 * Holds the app-wide printer state in static fields: the chosen Bluetooth device, a socket
 * wrapper, the print settings, the current RTPrinter object and a separate PrinterInterface
 * reference. The expected order is setPrinterDevice, then connectPrinter, then any number of print
 * calls, then disconnectPrinter. connectPrinter builds a fresh printer from the factory, attaches
 * a Bluetooth connection built from the stored device, and connects it. isPrinterConnected reads
 * only the printerInterface field, which only setPrinterInterface assigns; neither connecting nor
 * disconnecting changes it.
 */
package com.galvatro.ltl.printer.utils;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.galvatro.ltl.printer.bean.BluetoothEdrConfigBean;
import com.galvatro.ltl.printer.cmd.Cmd;
import com.galvatro.ltl.printer.connect.PrinterInterface;
import com.galvatro.ltl.printer.factory.BluetoothFactory;
import com.galvatro.ltl.printer.printer.RTPrinter;
import com.galvatro.ltl.printer.printer.UniversalPrinterFactory;
import com.galvatro.ltl.printer.setting.PrinterSetting;
import com.galvatro.ltl.printer.ui.BluetoothConnector;

public final class PrinterUtils {

    public static final String TAG = PrinterUtils.class.getCanonicalName();
    public static final float PRINTER_DEFAULT_DIMENSION = 0.0f;
    public static final int PRINTER_DEFAULT_LINE_SPACING = 30;
    public static final int PRINTER_DEFAULT_DURATION_LABEL_PRINTING = 2000;
    public static final int PRINTER_DEFAULT_PAPER_HEIGHT = 40;
    public static final int PRINTER_DEFAULT_PAPER_WIDTH = 80;
    public static final int PRINTER_DEFAULT_PADDING = 0;
    public static final boolean PRINTER_DEFAULT_ADD_HEADER = true;
    public static final boolean PRINTER_DEFAULT_COMBINE_LABELS = false;
    public static final int PRINTER_DEFAULT_CRLF_TOP = 0;
    public static final int PRINTER_DEFAULT_CRLF_BOTTOM = 1;
    public static final int PRINTER_PAPER_PRINT_OFFSET = 8;

    /**
     * The Bluetooth major device class for imaging devices, which is the class printers report.
     */
    public static final int BLUETOOTH_DEVICE_AS_PRINTER = BluetoothClass.Device.Major.IMAGING;




    private static BluetoothDevice printerDevice;
    private static BluetoothConnector.BluetoothSocketWrapper bluetoothSocketWrapper;
    private static PrinterSetting printerSetting;
    private static RTPrinter rtPrinter = null;
    /**
     * Package-private and independent of rtPrinter; connectPrinter never assigns it, so it stays
     * null unless setPrinterInterface is called.
     */
    static PrinterInterface printerInterface = null;


    public static BluetoothDevice getPrinterDevice() {
        return printerDevice;
    }

    public static void setPrinterDevice(BluetoothDevice printerDevice) {
        PrinterUtils.printerDevice = printerDevice;
    }

    public static BluetoothConnector.BluetoothSocketWrapper getBluetoothSocketWrapper() {
        return bluetoothSocketWrapper;
    }

    public static void setBluetoothSocketWrapper(BluetoothConnector.BluetoothSocketWrapper bluetoothSocketWrapper) {
        PrinterUtils.bluetoothSocketWrapper = bluetoothSocketWrapper;
    }

    /**
     * Lazily falls back to PrinterSetting.defaultSetting() on first read, so callers never get
     * null unless null was set and read before this check runs again.
     */
    public static PrinterSetting getPrinterSetting() {
        if (printerSetting == null)
            printerSetting = PrinterSetting.defaultSetting();
        return printerSetting;
    }

    public static void setPrinterSetting(PrinterSetting printerSetting) {
        PrinterUtils.printerSetting = printerSetting;
    }

    private static void createRtPrinter() {
        UniversalPrinterFactory universalPrinterFactory = new UniversalPrinterFactory();
        rtPrinter = universalPrinterFactory.create();
    }

    /**
     * Needs setPrinterDevice first, because the connection config is built from printerDevice.
     * Each call disconnects the old rtPrinter before replacing it with a new object.
     */
    public static void connectPrinter() {
        // The old printer is closed while rtPrinter still points to it; createRtPrinter then
        // replaces the reference, and without this step the previous connection would be left open
        // with nothing pointing to it.
        disconnectPrinter();
        // 创建打印机对象
        createRtPrinter();

        // 创建打印机连接配置参数
        BluetoothEdrConfigBean edrConfigBean = new BluetoothEdrConfigBean(printerDevice);
        // 创建打印机连接方式工厂对象
        BluetoothFactory bluetoothFactory = new BluetoothFactory();
        // 创建打印机连接方式，如蓝牙、wifi等
        PrinterInterface bluetoothInterface = bluetoothFactory.create();
        // 设置打印机连接参数
        bluetoothInterface.setConfigObject(edrConfigBean);
        // 设置打印机连接方式
        rtPrinter.setPrinterInterface(bluetoothInterface);
        // 连接打印机
        try {
            rtPrinter.connect(edrConfigBean);
        } catch (Exception e) {
            // A failed connect is only printed, so the caller gets no signal; rtPrinter stays set
            // with its interface attached, and a later disconnectPrinter will still call
            // disConnect on it.
            e.printStackTrace();
        }
    }

    /**
     * Reflects only whether setPrinterInterface last received a non-null value, not the state of
     * rtPrinter's own connection.
     */
    public static boolean isPrinterConnected() {
        return printerInterface != null;
    }

    public static void setPrinterInterface(PrinterInterface printerInterface) {
        PrinterUtils.printerInterface = printerInterface;
    }

    /**
     * Needs connectPrinter to have run at least once, because rtPrinter stays null until then; the
     * bytes are whatever the command accumulated through its append calls.
     */
    public static void print(Cmd cmd) {
        rtPrinter.writeMsg(cmd.getAppendCmds());
    }

    public static void disconnectPrinter() {
        // Skips disConnect when no printer was ever created or it has no interface attached, so
        // calling this before any connect does nothing.
        if (rtPrinter != null && rtPrinter.getPrinterInterface() != null)
            rtPrinter.disConnect();
    }
}
