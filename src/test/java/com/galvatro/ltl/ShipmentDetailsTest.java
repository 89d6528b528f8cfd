/*
 * Drives the shipment details screen under Robolectric against the local server that TestServer
 * restarts before each test, so each test starts from the server's seed data with user 101 stored
 * as logged in. openFromList and row open an order's docket list, wait for the wanted docket's row
 * and click it; details then starts the details screen from the intent that click produced.
 * confirm presses an action button, accepts the question dialog and idles until the answer is
 * handled. Outcomes are checked on the screen, in toasts and dialogs, and by reading the docket
 * back from the server with serverDocket.
 */
package com.galvatro.ltl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.activities.DocketListActivity;
import com.galvatro.ltl.activities.ImagePreviewActivity;
import com.galvatro.ltl.activities.ShipmentDetailsActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipment details opened from the docket list: picked up / delivered at the last known location; photo preview. */
@RunWith(RobolectricTestRunner.class)
public class ShipmentDetailsTest {

    /**
     * The test application; its preferences hold the logged-in user and the last known location
     * that the details screen reads.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Restarting first keeps server changes made by an earlier test, such as a docket already
        // picked up, out of this one; login then writes user 101 into this application's
        // preferences.
        TestServer.restart();
        app = RuntimeEnvironment.getApplication();
        TestServer.login(app);
    }

    @After
    public void tearDown() {
        // proxyImagesToServer sets JVM-wide proxy properties, so they are cleared after every test
        // to keep later tests' HTTP traffic from being routed through the server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Routes the app's http:// image hosts to the server (Picasso goes through the JVM proxy settings). */
    static void proxyImagesToServer() {
        String server = System.getProperty("ltl.server");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.substring(server.lastIndexOf(':') + 1));
        // Registers Picasso's provider so that Picasso can set itself up with the application's
        // context in this run.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Opens the order's docket list as Home does and taps the docket's row: the intent the list starts. */
    static Intent openFromList(Activity[] list, String orderId, int type, boolean history, String docketNo) throws Exception {
        // The extras are the history flag, the order id and the shipment type; the tests pass 0
        // for screens that show "Pick Up" and 1 for screens that show "Delivery".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocketListActivity.class)
                .putExtra("HISTORY_TYPE", history).putExtra(Constants.ORDER_ID, orderId)
                .putExtra(Constants.KEY_SHIPMENT_TYPE, type);
        // list is an out parameter, so the caller can keep the list activity while the intent is
        // returned; setup runs create, start and resume, which starts loading the rows.
        list[0] = Robolectric.buildActivity(DocketListActivity.class, intent).setup().get();
        row(list[0], docketNo).performClick();
        // Returns the intent the click asked to start without starting it, or null if nothing was
        // started.
        return shadowOf(list[0]).getNextStartedActivity();
    }

    /**
     * Rows arrive from the server asynchronously, so this polls through TestServer.waitFor (10 s
     * limit) until a laid-out child's docket id text equals docketNo. Only children currently
     * attached to the RecyclerView are searched.
     */
    static View row(Activity list, String docketNo) throws Exception {
        RecyclerView rv = list.findViewById(R.id.docket_recycler_view);
        View[] found = new View[1];
        TestServer.waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView id = rv.getChildAt(i).findViewById(R.id.tv_docket_id);
                if (docketNo.equals(id.getText().toString())) {
                    // If several rows match, the last one wins.
                    found[0] = rv.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picasso hands its results over after a short delay on its dispatcher: let the clock run. */
    static void waitForImage(ImageView image) throws Exception {
        TestServer.waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms so delayed posts run; a null or
            // non-bitmap drawable keeps it waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() instanceof BitmapDrawable;
        });
    }

    static JSONObject serverDocket(String orderId, String type, String docketId) throws Exception {
        // Asks the server directly rather than through the app, with type "pickup" or "delivery"
        // and pudId 101, the user id that login stored. The match is on the server's docketId
        // (e.g. 5001), not on the docket number the screen shows (e.g. SUN-0001).
        JSONArray data = new JSONObject(TestServer.call("/ptl-api/mobile/v1/getDocketList/" + orderId
                + "?type=" + type + "&pudId=101", null)).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("docketId").equals(docketId)) {
                return data.getJSONObject(i);
            }
        }
        // A missing docket fails the test here rather than with a null later.
        throw new AssertionError("no docket " + docketId);
    }

    private ShipmentDetailsActivity details(String orderId, int type, String docketNo) throws Exception {
        Intent intent = openFromList(new Activity[1], orderId, type, false, docketNo);
        // A click that started some other screen fails here, before the details screen is built
        // from the same intent.
        assertEquals(ShipmentDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShipmentDetailsActivity.class, intent).setup().get();
    }

    /** Taps the button, confirms, and waits for the server's answer to be handled. */
    private void confirm(Activity activity, int button, String question) throws Exception {
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation text must match exactly, including the space before the question mark.
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends when the screen finishes, or when a newer dialog that is not a progress
        // dialog has replaced the confirmation. A progress dialog shown during the request does
        // not end the wait.
        TestServer.waitFor(() -> activity.isFinishing() || (ShadowAlertDialog.getLatestAlertDialog() != dialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
    }

    private void lastLocation(String lat, String lng) {
        // The screen takes its position from these two saved strings; with neither saved it
        // refuses to act, as the second test shows.
        PreferenceUtils.saveString(app, PreferenceUtils.KEY_LAST_LATITUDE, lat);
        PreferenceUtils.saveString(app, PreferenceUtils.KEY_LAST_LONGITUDE, lng);
    }

    @Test
    public void pickedUpAndDeliveredWithLastKnownLocation() throws Exception {
        lastLocation("28.6315", "77.2167");
        ShipmentDetailsActivity pickup = details("1001", 0, "SUN-0001");
        assertEquals("SUN-0001", ((TextView) pickup.findViewById(R.id.tv_doc_no)).getText().toString());
        assertEquals("Pick Up", ((TextView) pickup.findViewById(R.id.tv_shipment_type)).getText().toString());
        confirm(pickup, R.id.picked_btn, "Have you picked up shipment ?");
        assertTrue(pickup.isFinishing());
        assertEquals("Type Picked Successfully.", ShadowToast.getTextOfLatestToast());
        // 5001 is the server's id behind SUN-0001 in order 1001; after the pickup its status id
        // reads 3.
        assertEquals(3, serverDocket("1001", "pickup", "5001").getJSONObject("status").getInt("id"));

        ShipmentDetailsActivity delivery = details("1003", 1, "SUN-0101");
        assertEquals("Delivery", ((TextView) delivery.findViewById(R.id.tv_shipment_type)).getText().toString());
        confirm(delivery, R.id.delivered_btn, "Have you delivered shipment ?");
        assertTrue(delivery.isFinishing());
        assertEquals("Type Delivered Successfully.", ShadowToast.getTextOfLatestToast());
        // The same check for the delivery: 5011 in order 1003 now has status id 4.
        assertEquals(4, serverDocket("1003", "delivery", "5011").getJSONObject("status").getInt("id"));
    }

    @Test
    public void refusesWithoutLocationShowsServerRefusalAndHidesDoneAction() throws Exception {
        // no fix known yet: the screen refuses instead of asking
        ShipmentDetailsActivity noFix = details("1001", 0, "SUN-0001");
        // With no location saved, the click shows the location_not_found alert straight away and
        // no confirmation is asked.
        noFix.findViewById(R.id.picked_btn).performClick();
        assertEquals(app.getString(R.string.location_not_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // two screens of one docket: the second pickup gets the server's refusal, stays open
        lastLocation("28.6315", "77.2167");
        // Both screens load while the docket is still open, so both offer the pick button; only
        // the first request succeeds.
        ShipmentDetailsActivity first = details("1001", 0, "SUN-0001");
        ShipmentDetailsActivity second = details("1001", 0, "SUN-0001");
        confirm(first, R.id.picked_btn, "Have you picked up shipment ?");
        confirm(second, R.id.picked_btn, "Have you picked up shipment ?");
        assertFalse(second.isFinishing());
        assertEquals("Docket SUN-0001 is already picked up",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // done dockets offer no action
        assertEquals(View.GONE, details("1001", 0, "SUN-0002").findViewById(R.id.picked_btn).getVisibility());
    }

    @Test
    public void docketPhotoOpensUrlPreview() throws Exception {
        proxyImagesToServer();
        ShipmentDetailsActivity details = details("1001", 0, "SUN-0002");
        details.findViewById(R.id.iv_docket).performClick();
        Intent preview = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is started with the string extra ImageType set to "1".
        assertEquals("1", preview.getStringExtra("ImageType"));
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        ImageView image = activity.findViewById(R.id.image_preview);
        waitForImage(image);
        // A width of 8 shows that the bitmap served by the local server reached the preview's
        // view.
        assertEquals(8, image.getDrawable().getIntrinsicWidth());
    }
}
