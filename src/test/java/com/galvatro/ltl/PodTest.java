/*
 * Follows proof of delivery from the history list of delivery dockets: tap add POD on a row,
 * confirm, pick the gallery item and return a file. The test then checks the toast, the row's POD
 * count and the image the server serves back. Each test restarts the server and logs in. tearDown
 * clears the HTTP proxy system properties, so a proxy set during one test does not carry into the
 * next. Opening the list, finding rows and reading server dockets reuse ShipmentDetailsTest's
 * helpers.
 */
package com.galvatro.ltl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.galvatro.ltl.activities.DocketListActivity;
import com.galvatro.ltl.fragments.ImageDialogFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Proof of delivery from the history delivery docket list: gallery pick, compress, upload; POD viewer. */
@RunWith(RobolectricTestRunner.class)
public class PodTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        app = RuntimeEnvironment.getApplication();
        TestServer.login(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private DocketListActivity historyDeliveries() throws Exception {
        Activity[] list = new Activity[1];
        // Opens order 1003's docket list through ShipmentDetailsTest's helper, which hands the
        // activity back through the one-slot array.
        ShipmentDetailsTest.openFromList(list, "1003", 1, true, "SUN-0103");
        return (DocketListActivity) list[0];
    }

    private static byte[] fetch(String path) throws Exception {
        // The server's base URL comes from the ltl.server system property.
        return new URL(System.getProperty("ltl.server") + "/" + path).openStream().readAllBytes();
    }

    private static File jpeg(File file, int w, int h) throws Exception {
        int[] pixels = new int[w * h];
        // The fixed seed gives the same pixels on every run, and random colours resist JPEG
        // compression, so the large file stays large.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel is fully opaque with a random RGB value.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Add POD on the row, confirm, choose the gallery and hand back the picked file. */
    private void addPod(DocketListActivity list, File photo) throws Exception {
        ShipmentDetailsTest.row(list, "SUN-0103").findViewById(R.id.add_pod).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want add POD?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The chooser appears after the confirm dialog, and waiting for a different latest dialog
        // keeps the next click off the confirm dialog.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The toasts are reset so the wait below sees only the toast from this upload.
        ShadowToast.reset();
        // The picked image comes back as a file URI in a RESULT_OK result, the way a gallery
        // returns its pick.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("POD added Successfully.", ShadowToast.getTextOfLatestToast());
    }

    private static JSONArray pods() throws Exception {
        return ShipmentDetailsTest.serverDocket("1003", "delivery", "5013").getJSONArray("docketPOD");
    }

    @Test
    public void galleryImageIsCompressedUploadedAndServedBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        DocketListActivity list = historyDeliveries();
        File big = jpeg(new File(app.getFilesDir(), "big.jpg"), 2560, 1280);
        // At 2560 by 1280 the file must be at least 100 KB, so it takes the compressing path.
        assertTrue(big.length() >= 100 * 1024);
        addPod(list, big);
        // The row's count goes from 2 to 3 once the upload lands.
        TestServer.waitFor(() -> "3".equals(((TextView) ShipmentDetailsTest.row(list, "SUN-0103")
                .findViewById(R.id.tv_pod_count)).getText().toString()));
        byte[] served = fetch(pods().getJSONObject(2).getString("imageUrl"));
        Bitmap stored = BitmapFactory.decodeByteArray(served, 0, served.length);
        // The stored image is 1280 by 640, half of each side, which keeps the 2:1 ratio.
        assertEquals(1280, stored.getWidth());
        assertEquals(640, stored.getHeight());

        // under 100 KB the picked file goes up as it is
        File small = jpeg(new File(app.getFilesDir(), "small.jpg"), 64, 48);
        addPod(list, small);
        // The small file becomes the fourth POD, and its served bytes must equal the file exactly,
        // with no re-encoding.
        assertEquals(4, pods().length());
        assertArrayEquals(Files.readAllBytes(small.toPath()),
                fetch(pods().getJSONObject(3).getString("imageUrl")));
    }

    @Test
    public void podCountOpensPhotoPager() throws Exception {
        // Image loads in this test are routed to the test server.
        ShipmentDetailsTest.proxyImagesToServer();
        DocketListActivity list = historyDeliveries();
        View row = ShipmentDetailsTest.row(list, "SUN-0103");
        TextView count = row.findViewById(R.id.tv_pod_count);
        assertEquals("2", count.getText().toString());
        count.performClick();
        // The pager dialog is found by its tag once it has been shown.
        TestServer.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(ImageDialogFragment.TAG) != null);
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag(ImageDialogFragment.TAG);
        ViewPager pager = dialog.getDialog().findViewById(R.id.viewpager_photos);
        // There is one page for each of the row's two existing PODs.
        assertEquals(2, pager.getAdapter().getCount());
        ImageView page = pager.getChildAt(0).findViewById(R.id.iv_dialog);
        ShipmentDetailsTest.waitForImage(page);
        byte[] png = fetch("pod/5013/1.png");
        Bitmap expected = BitmapFactory.decodeByteArray(png, 0, png.length);
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        // One pixel of the shown bitmap is compared with the server's PNG decoded here.
        assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
    }
}
