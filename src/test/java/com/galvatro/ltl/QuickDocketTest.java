/*
 * Tests the quick docket screen and its barcode scanner against the test server. setUp logs in,
 * opens the screen and waits until its orders spinner holds four entries, so every test starts
 * with the orders loaded. The scan test opens the scanner from the camera button and feeds a
 * generated Code 128 image straight to the detector the scanner gave its CameraSource. It then
 * passes the scanner's result back to the screen. The create helper clicks the create button and
 * waits for a new alert, which carries the server's answer.
 */
package com.galvatro.ltl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvatro.ltl.activities.BarcodeScannerActivity;
import com.galvatro.ltl.activities.QuickDocketActivity;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick docket with the barcode scanner. */
@RunWith(RobolectricTestRunner.class)
public class QuickDocketTest {

    private QuickDocketActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(QuickDocketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickDocketActivity.class)).setup().get();
        Spinner orders = activity.findViewById(R.id.spn_orders);
        // Orders load asynchronously, so the test waits for the adapter to appear with its four
        // entries.
        TestServer.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 4);
    }

    @Test
    public void scannedDocketNumberIsPostedAsQuickDocket() throws Exception {
        // The camera button only starts the scanner intent, so the scanner is built from that
        // intent here, after CAMERA is granted so its setup has the permission.
        activity.findViewById(R.id.ib_galvatro_cam).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, scan).setup().get();
        assertEquals("Scan Acme Docket Number", ((TextView) scanner.findViewById(R.id.tv_header)).getText().toString());

        // This skips the camera: one frame holding the generated barcode goes to the detector, and
        // the asserts right after show the scanner has finished within this call.
        detector(scanner).receiveFrame(new Frame.Builder().setBitmap(barcode("QD-7001")).build());
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        // The result extra is a Barcode whose displayValue is the scanned text.
        assertEquals("QD-7001", ((Barcode) result.getParcelableExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA)).displayValue);

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);
        // The returned value fills the docket number field.
        assertEquals("QD-7001", text(R.id.et_galvatro_number));
        // Only the client code and consignment number are typed, since the docket number is
        // already filled.
        fill("SUN01", null, "CN-88");
        AlertDialog alert = create();
        assertEquals("Docket QD-7001 created for Sunrise Textiles via SPOTON", shadowOf(alert).getMessage().toString());
        // After the positive button, idling the main looper lets the dialog's handler finish the
        // screen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesIncompleteUnknownAndDuplicateDockets() throws Exception {
        // The checks run in order (client code, then docket number, then consignment number), and
        // each toast names the first field still missing.
        activity.findViewById(R.id.btn_create_quick_docket).performClick();
        assertEquals("Please enter client code", ShadowToast.getTextOfLatestToast());
        fill("SUN01", null, null);
        activity.findViewById(R.id.btn_create_quick_docket).performClick();
        assertEquals("Couldn't find Acme docket number.", ShadowToast.getTextOfLatestToast());
        fill(null, "SUN-0001", null);
        activity.findViewById(R.id.btn_create_quick_docket).performClick();
        assertEquals("Couldn't find consignment number.", ShadowToast.getTextOfLatestToast());

        // Fields keep their earlier values, so all three are now filled and the server answers,
        // turning a docket number that already exists into an alert.
        fill(null, null, "CN-1");
        assertEquals("Docket number SUN-0001 already exists", shadowOf(create()).getMessage().toString());
        // An unknown client code also ends in an alert, and the screen stays open.
        fill("XYZ99", "QD-1", null);
        assertEquals("Unknown client code XYZ99", shadowOf(create()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    private AlertDialog create() throws Exception {
        // The current latest dialog is kept, so the wait ends only when a new one appears rather
        // than passing at once on an earlier one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.btn_create_quick_docket).performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void fill(String client, String docket, String consignment) {
        // A null argument leaves its field untouched, so calls can build on earlier input.
        if (client != null) ((EditText) activity.findViewById(R.id.et_client_code)).setText(client);
        if (docket != null) ((EditText) activity.findViewById(R.id.et_galvatro_number)).setText(docket);
        if (consignment != null) ((EditText) activity.findViewById(R.id.et_consignment_number)).setText(consignment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The detector the scanner handed to its CameraSource: what the camera feeds its frames to. */
    @SuppressWarnings("unchecked")
    private static Detector<Barcode> detector(BarcodeScannerActivity scanner) throws Exception {
        // Reads two private fields by reflection: the scanner's cameraSource, then that
        // CameraSource's detector.
        Field source = BarcodeScannerActivity.class.getDeclaredField("cameraSource");
        source.setAccessible(true);
        Field detector = CameraSource.class.getDeclaredField("detector");
        detector.setAccessible(true);
        return (Detector<Barcode>) detector.get(source.get(scanner));
    }

    private static Bitmap barcode(String value) throws Exception {
        // Encodes the value as a 300 by 100 Code 128 matrix.
        BitMatrix m = new MultiFormatWriter().encode(value, BarcodeFormat.CODE_128, 300, 100);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            // Index i maps to column i % width and row i / width, so with width 300, i = 301 is
            // column 1 of row 1.
            pixels[i] = m.get(i % m.getWidth(), i / m.getWidth()) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
