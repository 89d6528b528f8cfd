/*
 * Tests label printing with native graphics: PrintPreviewActivity draws a docket's labels, a
 * shadow Bluetooth device set up by bond acts as the printer, and connected copies everything the
 * app writes to its socket into printed on a daemon thread. images and raster parse GS v 0 images
 * back out of that stream, and ZXing reads the barcode from them, so the checks reach what the
 * printer would get. Each test calls bond before open, then connected once the preview reports
 * "Connected"; click, type and text act on whatever preview currently holds.
 */
package com.galvatro.ltl.printer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.TestServer;
import com.galvatro.ltl.printer.ui.BluetoothListActivity;
import com.galvatro.ltl.printer.ui.PrintPreviewActivity;
import com.galvatro.ltl.printer.ui.PrinterSettingsActivity;
import com.galvatro.ltl.printer.utils.DocketUtils;
import com.galvatro.ltl.printer.utils.PrinterUtils;
import com.galvatro.ltl.utils.PreferenceUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Label preview, choosing and connecting the Bluetooth printer, printing, printer settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing: the label's barcode can be read back
public class PrintTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every byte the app wrote to the printer socket. The drainer writes to it while the test
     * thread reads it through bytes(), so both lock it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Started by connected and interrupted in tearDown.
     */
    private Thread drainer;
    private BluetoothDevice printer;
    /**
     * The screen the helpers act on; open and the destroy test replace it.
     */
    private PrintPreviewActivity preview;

    @Before
    public void setUp() {
        // PrinterUtils keeps the chosen setting, interface and device in static fields, so these
        // are reset and each test starts with no printer chosen.
        PrinterUtils.setPrinterSetting(null);
        PrinterUtils.setPrinterInterface(null);
        PrinterUtils.setPrinterDevice(null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        if (drainer != null) drainer.interrupt();
    }

    @Test
    public void printsChosenLabelsOnThePrinterPickedFromTheList() throws Exception {
        // With a phone-class device bonded, the preview does not connect by itself; trying to
        // print asks for a printer and a device list is started.
        bond(BluetoothClass.Device.Major.PHONE);
        open();
        Bitmap label = previewBitmap();
        // Labels are 320 rows; the default width is read as 640 pixels, which matches the 80 bytes
        // a row seen in the printed images.
        assertEquals(320, label.getHeight());
        int[] pixels = new int[640 * 320];
        label.getPixels(pixels, 0, 640, 0, 0, 640, 320);
        assertEquals("SUN-0001", decode(640, 320, pixels));
        click(R.id.btn_print_range);
        assertEquals("Please connect to a printer first!", ShadowToast.getTextOfLatestToast());

        Intent choose = shadowOf(preview).getNextStartedActivity();
        BluetoothListActivity list = Robolectric.buildActivity(BluetoothListActivity.class, choose).setup().get();
        ListView devices = list.findViewById(R.id.lv_devices);
        // Each list item is the device name and address on two lines.
        assertEquals("LabelPrinter\n00:11:22:33:44:55", devices.getAdapter().getItem(0));
        shadowOf(devices).performItemClick(0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The list stores the picked device in PrinterUtils itself, and the preview connects to it
        // once it receives the result.
        assertSame(printer, PrinterUtils.getPrinterDevice());

        shadowOf(preview).receiveResult(choose, Activity.RESULT_OK, null);
        connected();
        assertEquals("LabelPrinter", text(R.id.tv_printer_name));
        type(R.id.et_from_page, "1");
        type(R.id.et_to_page, "2");
        click(R.id.btn_print_range);
        // Labels 1 to 2 give two images. The wait also needs the status to read "Printing
        // completed".
        TestServer.waitFor(() -> images(bytes()).size() == 2 && "Printing completed".equals(text(R.id.tv_printer_status)));
        byte[] sent = bytes();
        for (int[] image : images(sent)) {
            // Each image is 80 bytes by 320 rows, and its dots decode to the same docket number as
            // the preview.
            assertArrayEquals(new int[]{80, 320}, Arrays.copyOf(image, 2));
            assertEquals("SUN-0001", decode(640, 320, raster(sent, image)));
        }
    }

    @Test
    public void picksBondedImagingPrinterAndChecksTheRange() throws Exception {
        // An imaging-class bonded device is connected to on open, with no device list started.
        bond(BluetoothClass.Device.Major.IMAGING);
        open();
        connected();
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertEquals("LabelPrinter", text(R.id.tv_printer_name));

        type(R.id.et_from_page, "");
        click(R.id.btn_print_range);
        assertEquals("Please enter start packet!", ShadowToast.getTextOfLatestToast());
        type(R.id.et_from_page, "3");
        // With the end cleared, only the start packet is printed, and the toast names it.
        type(R.id.et_to_page, "");
        click(R.id.btn_print_range);
        assertEquals("Going to print packet no: 3", ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(() -> images(bytes()).size() == 1);
        byte[] label = bytes();
        // ESC @, ESC 3 30, ESC a 1 (centred), GS v 0 of 80 bytes x 320 rows, then one LF CR
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1B, 0x33, 30, 0x1B, 0x61, 1, 0x1D, 0x76, 0x30, 0, 80, 0, 64, 1},
                Arrays.copyOf(label, 16));
        // 16 bytes of setup and header, 80 × 320 = 25600 bytes of dots, then LF CR; this label is
        // the first thing the stream holds.
        assertEquals(16 + 80 * 320 + 2, label.length);
        assertArrayEquals(new byte[]{0x0A, 0x0D}, Arrays.copyOfRange(label, label.length - 2, label.length));

        // the controls come back 3 s after the last label; combined mode sends labels 1 to 3 as one tall image
        assertFalse(preview.findViewById(R.id.btn_print_range).isEnabled());
        // idleFor advances Robolectric's clock by 3 s without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(preview.findViewById(R.id.btn_print_range).isEnabled());
        // The change is made on the shared setting object, so the next print picks it up. The
        // combined image is the second in the stream, 960 rows = 3 × 320.
        PrinterUtils.getPrinterSetting().setCombineImagesTo1(true);
        type(R.id.et_from_page, "1");
        type(R.id.et_to_page, "3");
        click(R.id.btn_print_range);
        TestServer.waitFor(() -> images(bytes()).size() == 2);
        assertArrayEquals(new int[]{80, 960}, Arrays.copyOf(images(bytes()).get(1), 2));

        // a start above the end cannot be combined: the controls come back and the status says so
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        type(R.id.et_from_page, "3");
        type(R.id.et_to_page, "1");
        click(R.id.btn_print_range);
        // This is checked with no waiting, so the refusal and the restored controls follow from
        // the click itself.
        assertEquals("Printing failed", text(R.id.tv_printer_status));
        assertTrue(preview.findViewById(R.id.btn_print_range).isEnabled());
    }

    @Test
    public void pauseKeepsThePlaceAndResumeGoesOn() throws Exception {
        bond(BluetoothClass.Device.Major.IMAGING);
        open();
        connected();
        type(R.id.et_from_page, "1");
        type(R.id.et_to_page, "3");
        click(R.id.btn_print_range);
        // Pausing after the first image arrives leaves the run at label 2, and no further image is
        // sent while paused.
        TestServer.waitFor(() -> images(bytes()).size() == 1);
        click(R.id.tb_pause_print);
        TestServer.waitFor(() -> "Printing paused at label 2".equals(text(R.id.tv_printer_status)));
        assertEquals(1, images(bytes()).size());
        click(R.id.tb_pause_print);
        // Resuming sends labels 2 and 3, making three images in all.
        TestServer.waitFor(() -> images(bytes()).size() == 3 && "Printing completed".equals(text(R.id.tv_printer_status)));

        // resuming with the end cleared prints the one label it paused at
        click(R.id.btn_print_range);
        TestServer.waitFor(() -> images(bytes()).size() == 4);
        click(R.id.tb_pause_print);
        TestServer.waitFor(() -> "Printing paused at label 2".equals(text(R.id.tv_printer_status)));
        type(R.id.et_to_page, "");
        click(R.id.tb_pause_print);
        TestServer.waitFor(() -> images(bytes()).size() == 5);
    }

    @Test
    public void destroyedPreviewStopsItsTimerAndNoLongerFollowsThePrinter() throws Exception {
        bond(BluetoothClass.Device.Major.IMAGING);
        // The controller is kept so the test can later drive this screen through pause, stop and
        // destroy.
        ActivityController<PrintPreviewActivity> first = Robolectric.buildActivity(PrintPreviewActivity.class,
                PrintPreviewActivity.createIntent(app, 3, "Delhi", "Mumbai", "SUN-0001")).setup();
        preview = first.get();
        connected();
        click(R.id.btn_print_range);
        TestServer.waitFor(() -> images(bytes()).size() == 1);
        // After label 1 the status counts it out of the 3 labels the intent asked for, while the
        // timer waits for the next one.
        assertEquals("Printing Label 1/3", text(R.id.tv_printer_status));
        first.pause().stop().destroy(); // as on rotation: the connection stays
        Thread.sleep(2500); // past the next tick of the 2 s label interval
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // Still a single image, so the destroyed screen's timer sent nothing more.
        assertEquals(1, images(bytes()).size());

        PrintPreviewActivity gone = preview;
        open(); // connects again; the state it reports reaches the open screen only
        TestServer.waitFor(() -> text(R.id.tv_printer_status).startsWith("Conn"));
        // The old screen's status still shows its last value, so later connection states went only
        // to the new screen.
        assertEquals("Printing Label 1/3", ((TextView) gone.findViewById(R.id.tv_printer_status)).getText().toString());
    }

    @Test
    public void savedLabelWidthShapesTheNextLabels() throws Exception {
        assertEquals(80, PreferenceUtils.getPrinterSetting(app).getPaperWidth()); // nothing saved yet: the defaults
        open();
        click(R.id.btn_settings);
        Intent settingsIntent = shadowOf(preview).getNextStartedActivity();
        PrinterSettingsActivity settings = Robolectric.buildActivity(PrinterSettingsActivity.class, settingsIntent).setup().get();
        EditText width = settings.findViewById(R.id.et_label_width);
        // With nothing saved, the settings screen shows a label width of "0.0" and an end of "0".
        assertEquals("0.0", width.getText().toString());
        assertEquals("0", ((EditText) settings.findViewById(R.id.et_end)).getText().toString());
        // "5O" ends in the letter O, so it does not parse as a number: the screen shows the toast
        // and stays open.
        width.setText("5O");
        settings.findViewById(R.id.btn_save_settings).performClick();
        assertEquals("Please enter valid numbers!", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        width.setText("50");
        settings.findViewById(R.id.btn_save_settings).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // A width of 50 gives 400 pixels, the same 8 pixels per unit as the default 640-pixel
        // label at paper width 80.
        assertEquals(400, DocketUtils.createBitmap(app, 1, 1, "SUN-0001", "Delhi", "Mumbai").getWidth());
        assertEquals(50f, PreferenceUtils.getPrinterSetting(app).getLabelWidth(), 0f);
        shadowOf(preview).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        // After the RESULT_OK is delivered, the preview redraws with the saved width.
        assertEquals(400, previewBitmap().getWidth());
    }

    /** Opens the preview as a docket row's print link does. */
    private void open() {
        // Three labels for docket SUN-0001 from Delhi to Mumbai; the 3 shows up in statuses such
        // as "Printing Label 1/3".
        preview = Robolectric.buildActivity(PrintPreviewActivity.class,
                PrintPreviewActivity.createIntent(app, 3, "Delhi", "Mumbai", "SUN-0001")).setup().get();
    }

    private void bond(int majorClass) {
        // Grants the Bluetooth permissions so the app can read bonded devices and connect.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("LabelPrinter");
        // A BluetoothClass is created from a parcel that holds only its class int, so writing the
        // major class value alone sets the device's major class.
        Parcel p = Parcel.obtain();
        p.writeInt(majorClass);
        p.setDataPosition(0);
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
        // The printer is the only bonded device the adapter reports.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
    }

    /** Waits for "Connected", then keeps reading the printer's side of the socket on a live thread. */
    private void connected() throws Exception {
        TestServer.waitFor(() -> "Connected".equals(text(R.id.tv_printer_status)));
        // The shadow socket exposes the bytes the app writes to its output stream as this piped
        // input.
        PipedInputStream sink = shadowOf(PrinterUtils.getBluetoothSocketWrapper().getSocket()).getOutputStreamSink();
        drainer = new Thread(() -> {
            byte[] buf = new byte[8192];
            while (true) {
                try {
                    int n = sink.read(buf);
                    // -1 means the writing side was closed, so the copying ends.
                    if (n < 0) return;
                    synchronized (printed) {
                        printed.write(buf, 0, n);
                    }
                } catch (InterruptedIOException e) {
                    return;
                } catch (IOException e) { // no writer alive between two labels
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException i) {
                        return;
                    }
                }
            }
        });
        // A daemon thread, so that a copier still blocked in read does not keep the JVM alive.
        drainer.setDaemon(true);
        drainer.start();
    }

    private byte[] bytes() {
        synchronized (printed) {
            return printed.toByteArray();
        }
    }

    /** {bytes per row, rows, offset of the dots} of every complete GS v 0 raster image in the stream. */
    private static List<int[]> images(byte[] b) {
        List<int[]> out = new ArrayList<>();
        // Checks each offset for the GS v 0 header and reads width and height as little-endian
        // 16-bit values, e.g. bytes 80,0,64,1 give x = 80 and y = 0x140 = 320.
        for (int i = 0; i + 8 <= b.length; i++) {
            if (b[i] == 0x1D && b[i + 1] == 0x76 && b[i + 2] == 0x30) {
                int x = (b[i + 4] & 0xFF) | (b[i + 5] & 0xFF) << 8, y = (b[i + 6] & 0xFF) | (b[i + 7] & 0xFF) << 8;
                // Stops at the first image whose dots have not all arrived, so the count grows
                // only as images complete.
                if (i + 8 + x * y > b.length) break;
                out.add(new int[]{x, y, i + 8});
                // Jumps over the dots (the loop's i++ adds the last step), so that bytes inside an
                // image are never read as a header.
                i += 7 + x * y;
            }
        }
        return out;
    }

    /** The dots of one raster image as black and white pixels. */
    private static int[] raster(byte[] b, int[] image) {
        // The width in pixels is bytes × 8. Pixel i takes bit i % 8 of byte i / 8, counted from
        // the high bit, e.g. pixel 9 takes 0x40 of the second byte. Rows follow each other in the
        // stream, so no per-row offset is needed.
        int[] px = new int[image[0] * 8 * image[1]];
        for (int i = 0; i < px.length; i++) {
            boolean dot = (b[image[2] + i / 8] & (0x80 >> (i % 8))) != 0;
            px[i] = dot ? Color.BLACK : Color.WHITE;
        }
        return px;
    }

    private static String decode(int width, int height, int[] pixels) throws Exception {
        // If no barcode is found, ZXing throws and the test fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    private Bitmap previewBitmap() {
        // This expects the preview's image view to hold a BitmapDrawable, and throws if it does
        // not.
        return ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
    }

    private void click(int id) {
        preview.findViewById(id).performClick();
    }

    private void type(int id, String s) {
        ((EditText) preview.findViewById(id)).setText(s);
    }

    private String text(int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }
}
