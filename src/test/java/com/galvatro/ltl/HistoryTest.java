/*
 * Exercises the history screen's two tabs, their filter spinner and search box, and the history
 * details screen, against the test server restarted and logged into before each test. tab finds a
 * tab's fragment by the shipment type in its arguments. shown reads order numbers by binding each
 * adapter position into a fresh view holder. waitShown polls until those numbers match the
 * expected list, and if the wait ends in an AssertionError it asserts again to report the actual
 * list.
 */
package com.galvatro.ltl;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.activities.HistoryActivity;
import com.galvatro.ltl.activities.HistoryDetailsActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.fragments.HistoryFragment;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.utils.ParsingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** History tabs, the delivery filter spinner and search; history details. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Assigned in setUp after the server restart, not when the test is constructed.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        app = RuntimeEnvironment.getApplication();
        TestServer.login(app);
    }

    /**
     * Tabs are matched by the KEY_SHIPMENT_TYPE argument, which the tests use as 0 for pickup and
     * 1 for delivery.
     */
    private static HistoryFragment tab(HistoryActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(Constants.KEY_SHIPMENT_TYPE) == type) {
                return (HistoryFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Order numbers of the tab's list rows, top to bottom, as its adapter binds them. */
    private static List<String> shown(HistoryFragment tab) {
        // Binding every position into a new holder reads all items, including ones the
        // RecyclerView would not lay out, with no measuring or scrolling; view type 0 is used for
        // every row.
        RecyclerView rv = tab.getView().findViewById(R.id.rv_dashboard_delivery);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.tv_delivery_order_id)).getText().toString());
        }
        return out;
    }

    /**
     * With no orders given it waits for an empty list. If waitFor throws an AssertionError,
     * assertEquals re-reads the rows so the failure shows both the expected and the actual lists.
     */
    private static void waitShown(HistoryFragment tab, String... orders) throws Exception {
        try {
            TestServer.waitFor(() -> shown(tab).equals(Arrays.asList(orders)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(orders), shown(tab));
        }
    }

    @Test
    public void tabsShowDoneOrdersAndFilterPutsChosenTypeFirst() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, new Intent(app, HistoryActivity.class))
                .setup().get();
        // At start, pickups show only ORD-1001 and deliveries show ORD-1003 and ORD-1004.
        HistoryFragment pickups = tab(activity, 0), deliveries = tab(activity, 1);
        waitShown(pickups, "ORD-1001");
        waitShown(deliveries, "ORD-1003", "ORD-1004");

        // a delivery list holding both types, pickups last: the spinner's start position (pickup) already
        // applies to it; choosing Delivery puts those first; none is dropped
        ArrayList<OrderModel> mixed = ParsingUtils.parseOrderArray(
                TestServer.call("/ptl-api/mobile/v1/getOrderHistoryList/101?type=delivery", null));
        // After this the list holds ORD-1003 and ORD-1004 from the delivery history, then ORD-1001
        // and ORD-1002 from the current pickups.
        mixed.addAll(ParsingUtils.parseOrderArray(TestServer.call("/ptl-api/mobile/v1/getOrderList/101?type=pickup", null)));
        // The data is handed to the fragment directly, without a server fetch.
        deliveries.onShipmentData(mixed);
        Spinner filter = activity.findViewById(R.id.filter_spinner);
        waitShown(deliveries, "ORD-1001", "ORD-1002", "ORD-1003", "ORD-1004");
        // Position 1 is Delivery: the same four orders come back with 1003 and 1004 first, and
        // each group keeps its own order.
        filter.setSelection(1);
        waitShown(deliveries, "ORD-1003", "ORD-1004", "ORD-1001", "ORD-1002");
    }

    @Test
    public void searchMatchesNameOrPinIgnoringCase() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, new Intent(app, HistoryActivity.class))
                .setup().get();
        HistoryFragment deliveries = tab(activity, 1);
        waitShown(deliveries, "ORD-1003", "ORD-1004");
        EditText search = deliveries.getView().findViewById(R.id.et_search);
        // An upper-case name fragment still matches ORD-1003 alone.
        search.setText("GUPTA");
        waitShown(deliveries, "ORD-1003");
        // A pin code picks out ORD-1004.
        search.setText("411001");
        waitShown(deliveries, "ORD-1004");
        // A text that matches nothing leaves the list empty, and clearing the text brings both
        // orders back.
        search.setText("nobody");
        waitShown(deliveries);
        search.setText("");
        waitShown(deliveries, "ORD-1003", "ORD-1004");
    }

    @Test
    public void historyDetailsShowTheDocketReadOnly() throws Exception {
        // The first docket of order 1003's history is passed whole under ShipmentData, with
        // shipmentType 1.
        DocketModel docket = ParsingUtils.parseDocketArray(TestServer.call(
                "/ptl-api/mobile/v1/getDocketHistoryList/1003?type=delivery&pudId=101", null)).get(0);
        Intent intent = new Intent(app, HistoryDetailsActivity.class).putExtra("ShipmentData", docket)
                .putExtra("shipmentType", 1);
        HistoryDetailsActivity activity = Robolectric.buildActivity(HistoryDetailsActivity.class, intent).setup().get();
        // Shipment type 1 is shown as Delivery.
        assertEquals("Delivery", text(activity, R.id.tv_shipment_type));
        assertEquals("Sunrise Textiles Warehouse", text(activity, R.id.et_pickup_name));
        assertEquals("New Delhi", text(activity, R.id.et_pickup_city));
        assertEquals("EWB100103", text(activity, R.id.tv_eway_bill_no));
        // Read-only means the remark field is disabled and the delivered button is GONE.
        assertFalse(activity.findViewById(R.id.et_remark).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.delivered_btn).getVisibility());
        RecyclerView packets = activity.findViewById(R.id.packet_dimen_recycler_view);
        // This docket carries a single packet dimension row.
        assertEquals(1, packets.getAdapter().getItemCount());
    }

    private static String text(android.app.Activity a, int id) {
        // Looks the view up on the whole activity, unlike DocketListTest's helper, which looks
        // inside a given view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
