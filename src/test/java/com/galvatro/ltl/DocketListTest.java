/*
 * Drives the docket list screen under Robolectric against a test server that each test restarts
 * and logs into. orderIntent fetches the order list and builds the launch intent, open starts the
 * activity and waits for the loading placeholder to go, and row and text read the bound rows. The
 * tests cover listing, the location checks before adding a docket, editing, delivering every
 * docket of an order, an empty order and a load against an unreachable server. orderIntent also
 * writes the order's unit, CFT value and client id into static fields of Constants, so it has to
 * run before the activity is built.
 */
package com.galvatro.ltl;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.activities.CreateDocketActivity;
import com.galvatro.ltl.activities.DocketListActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.utils.ParsingUtils;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dockets of an order (DocketListActivity, DocketRecyclerAdapter), deliver all, add and edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DocketListTest {

    /**
     * The Robolectric application, used for intents, permission grants and the login.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The restart comes before the login, so each test logs into the freshly restarted server
        // and starts from the same point.
        TestServer.restart();
        TestServer.login(app);
    }

    /** The order row's intent as DeliveryFragmentAdapter builds it, from the server's order list. */
    static Intent orderIntent(Context context, String orderId, int type) throws Exception {
        // Type 0 asks for pickup orders and any other value for delivery orders.
        String json = TestServer.call("/ptl-api/mobile/v1/getOrderList/101?type=" + (type == 0 ? "pickup" : "delivery"), null);
        for (OrderModel o : ParsingUtils.parseOrderArray(json)) {
            if (o.getOrderId().equals(orderId)) {
                // Setting these statics is a side effect the activity depends on: once it is
                // started with the returned intent, it reads the same unit, CFT value and client
                // id that tapping the order row would have set.
                Constants.UNIT_ID = o.getUnitId();
                Constants.UNIT = o.getUnitName();
                Constants.CFT_VALUE = o.getCft_value();
                Constants.clientId = o.getClientId();
                // The order goes in whole, cast to Parcelable to select that putExtra overload,
                // and also as separate id, number and shipment-type extras.
                return new Intent(context, DocketListActivity.class).putExtra("HISTORY_TYPE", false)
                        .putExtra("ORDER_MODEL", (Parcelable) o).putExtra(Constants.ORDER_ID, o.getOrderId())
                        .putExtra(Constants.ORDER_NO, o.getOrderNo()).putExtra(Constants.KEY_SHIPMENT_TYPE, type);
            }
        }
        // Fails the test when no order of that type has the given id.
        throw new AssertionError("no order " + orderId);
    }

    /**
     * getChildCount counts only rows that are laid out, so the docket count holds only while every
     * row fits on the h1000dp screen that the class config sets.
     */
    static DocketListActivity open(Context context, String orderId, int type, int dockets) throws Exception {
        DocketListActivity a = Robolectric.buildActivity(DocketListActivity.class, orderIntent(context, orderId, type)).setup().get();
        RecyclerView rv = a.findViewById(R.id.docket_recycler_view);
        // The shimmer placeholder turning GONE is taken as the sign that the docket load has
        // finished.
        TestServer.waitFor(() -> a.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        assertEquals(dockets, rv.getChildCount());
        return a;
    }

    /** The list row showing the docket number. */
    static View row(DocketListActivity a, String docketNo) {
        RecyclerView rv = a.findViewById(R.id.docket_recycler_view);
        // Only laid-out children are scanned, and the docket number text must match exactly.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tv_docket_id).equals(docketNo)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + docketNo);
    }

    /**
     * A missing id makes findViewById return null, and a view that is not a TextView fails the
     * cast.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pickupOrderListsDocketsAndOpensCreateAndEdit() throws Exception {
        // Order 1001 opened as a pickup has three dockets.
        DocketListActivity a = open(app, "1001", 0, 3);
        assertEquals("Dockets", text(a.getWindow().getDecorView(), R.id.toolbar_title));
        // For a pickup order the menu item is not shown; the delivery test shows it as All
        // Deliver.
        assertFalse(a.findViewById(R.id.menu_item).isShown());
        View picked = row(a, "SUN-0002");
        assertEquals("PickUp Date:", text(picked, R.id.picked_time_title));
        assertEquals("New Delhi 110001", text(picked, R.id.tv_pickup_from));
        assertEquals("Sunrise Textiles Warehouse", text(picked, R.id.tv_pickup_name));
        // One docket hides the edit pencil while the next shows it, so whether a docket can be
        // edited is decided row by row.
        assertEquals(View.GONE, picked.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.VISIBLE, row(a, "SUN-0003").findViewById(R.id.iv_edit).getVisibility());

        // add: asks for the location permission first, then for location services, then opens the form
        a.findViewById(R.id.add_image).performClick();
        // With no permission granted yet, the first click only requests it with the
        // LOCATION_REQUEST code.
        assertEquals(Constants.LOCATION_REQUEST, shadowOf(a).getLastRequestedPermission().requestCode);
        // Drops any start left by the first click, so the getNextStartedActivity checks below see
        // only starts from the later clicks.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // With the permission granted but both GPS and network off, the click shows the
        // not-enabled dialog and starts nothing.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        a.findViewById(R.id.add_image).performClick();
        assertEquals(a.getString(R.string.gps_network_not_enabled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Turning on only the network provider is enough for the form to open.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        a.findViewById(R.id.add_image).performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateDocketActivity.class.getName(), create.getComponent().getClassName());
        // The getter's default is true, so this check also fails if the extra is missing; the edit
        // check below uses the opposite default for the same reason.
        assertFalse(create.getBooleanExtra("EDITABLE_TYPE", true));
        assertEquals("1001", create.getStringExtra(Constants.ORDER_ID));
        assertEquals("ORD-1001", ((OrderModel) create.getParcelableExtra("ORDER_MODEL")).getOrderNo());

        // edit: the row's pencil opens the form on that docket
        row(a, "SUN-0003").findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateDocketActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("EDITABLE_TYPE", false));
        assertEquals("ORD-1001", edit.getStringExtra(Constants.ORDER_NO));
        // The form gets the whole docket model; its id 5003 is separate from its number SUN-0003.
        assertEquals("5003", ((DocketModel) edit.getParcelableExtra("DOCKET_MODEL")).getDocketId());
    }

    @Test
    public void deliverAllDeliversEveryDocketOfTheOrder() throws Exception {
        // Order 1003 opened as a delivery, with three dockets.
        DocketListActivity a = open(app, "1003", 1, 3);
        // The add button is hidden for deliveries, where the menu item offers All Deliver instead.
        assertFalse(a.findViewById(R.id.add_image).isShown());
        assertEquals("Delivery Date:", text(row(a, "SUN-0102"), R.id.picked_time_title));
        assertEquals("Bengaluru 560034", text(row(a, "SUN-0102"), R.id.tv_pickup_from));
        TextView allDeliver = a.findViewById(R.id.menu_item);
        assertEquals("All Deliver", allDeliver.getText().toString());

        allDeliver.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want deliver all docket?", shadowOf(confirm).getMessage());
        // The test waits for the activity to finish, then checks the success toast.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(a::isFinishing);
        assertEquals("All Docket Delivered Successfully.", ShadowToast.getTextOfLatestToast());
        // The static flag in Constants is left set after the delivery.
        assertTrue(Constants.isOrderDataChanges);
        // Reads the dockets back from the server instead of the UI and expects status id 4 on
        // each; the docket number is the failure message.
        for (DocketModel d : ParsingUtils.parseDocketArray(TestServer.call("/ptl-api/mobile/v1/getDocketList/1003?type=delivery&pudId=101", null))) {
            assertEquals(d.getDocketNo(), 4, d.getStatusId());
        }
    }

    @Test
    public void emptyOrderAndFailedLoad() throws Exception {
        // Order 1002 has no dockets, so the empty-state text is shown.
        DocketListActivity a = open(app, "1002", 0, 0);
        assertTrue(a.findViewById(R.id.tv_no_data).isShown());

        // the server cannot be reached: a port just freed
        Intent intent = orderIntent(app, "1001", 0);
        // The old ltl.server value is kept so it can be put back afterwards.
        String server = System.getProperty("ltl.server");
        // Binding port 0 gets a free port from the system; closing the socket when the try ends
        // leaves that port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("ltl.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            Robolectric.buildActivity(DocketListActivity.class, intent).setup();
            TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Something went wrong", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        } finally {
            // System properties outlive the test within the JVM, so the address is put back even
            // when an assertion fails.
            System.setProperty("ltl.server", server);
        }
    }
}
