/*
 * Drives the four-page docket wizard, CreateDocketActivity, for create and edit. openFromList
 * opens it the way DocketListActivity does, from the add button or a row's edit icon, and each
 * page is then found by its fragment tag. Pages are advanced with btn_save, which validates, or
 * with the bar's iv_forward, and the static CreateDocketActivity.page tells the tests which page
 * is current. Packets are added by building AddPacketActivity from the intent the packet page
 * started and handing its result back through receiveResult. Saved dockets are checked by reading
 * getDocketList from TestServer. settle and pick are static because AddConsignerTest reuses them.
 */
package com.galvatro.ltl;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.activities.AddPacketActivity;
import com.galvatro.ltl.activities.CreateDocketActivity;
import com.galvatro.ltl.activities.DocketListActivity;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.models.PacketDimen;
import com.galvatro.ltl.printer.ui.PrintPreviewActivity;
import com.galvatro.ltl.utils.ParsingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four-page docket wizard (CreateDocketActivity), create and edit, with its pickers and packets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CreateDocketTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can recreate the wizard and then pick up the new instance.
     */
    private ActivityController<CreateDocketActivity> controller;
    private CreateDocketActivity a;
    /**
     * The packet request last started by the wizard; returnPacket answers it under the same
     * intent.
     */
    private ShadowActivity.IntentForResult packetRequest;

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login(app);
        // Location permission is granted before the wizard opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the wizard from the order's docket list: its add button, or the pencil of a docket's row. */
    private void openFromList(String orderId, int dockets, String editDocketNo) throws Exception {
        // The list is opened for the order and expects this many dockets before the add or edit
        // tap.
        DocketListActivity list = DocketListTest.open(app, orderId, 0, dockets);
        (editDocketNo == null ? list.findViewById(R.id.add_image)
                : DocketListTest.row(list, editDocketNo).findViewById(R.id.iv_edit)).performClick();
        // The wizard is built from the intent the list started, so it gets the same order and
        // docket extras.
        controller = Robolectric.buildActivity(CreateDocketActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        a = controller.get();
        settle();
    }

    /**
     * Idles until no progress dialog shows and no network task runs (the page's tasks answered; the
     * first of two answers already hides the progress).
     */
    static void settle() throws Exception {
        // Checking the progress dialog alone is not enough, because of two answers the first
        // already hides it; an empty AsyncTask pool covers the other.
        TestServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog && d.isShowing()) && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0;
        });
        // Runs callbacks the finished tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static void set(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        settle();
    }

    /** Saves the page and expects it refused with the toast, staying on the page. */
    private void refused(View root, String toast) throws Exception {
        // The page is read before the save, so the test can show the save did not move the wizard
        // on.
        int page = CreateDocketActivity.page;
        click(root, R.id.btn_save);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(page, CreateDocketActivity.page);
    }

    /** Taps the row showing item in the open picker dialog with the tag. */
    static void pick(FragmentActivity a, String tag, String item) throws Exception {
        // Picker items load asynchronously, so the test waits until the wanted row is bound.
        RecyclerView list = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).requireView().findViewById(R.id.list);
        TestServer.waitFor(() -> row(list, item) != null);
        row(list, item).performClick();
        settle();
    }

    private void pick(String tag, String item) throws Exception {
        pick(a, tag, item);
    }

    /**
     * Only laid-out children are scanned; the tall screen set by the config qualifier lets more
     * rows be laid out at once, and an unbound item gives null.
     */
    private static View row(RecyclerView list, String item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_item_name).equals(item)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens AddPacketActivity the way the packet page does and waits for its packet types. */
    private AddPacketActivity openPacket(View trigger) throws Exception {
        trigger.performClick();
        // Taking the started intent also removes it from the queue of started activities.
        packetRequest = shadowOf(a).getNextStartedActivityForResult();
        AddPacketActivity p = Robolectric.buildActivity(AddPacketActivity.class, packetRequest.intent).setup().get();
        TestServer.waitFor(() -> ((Spinner) p.findViewById(R.id.spinner_packet_type)).getCount() > 1);
        return p;
    }

    /** Adds the packet and hands AddPacketActivity's result back to the packet page. */
    private void returnPacket(AddPacketActivity p) throws Exception {
        p.findViewById(R.id.btn_add_details).performClick();
        // The result is delivered under the original request intent, so the packet page treats it
        // as the answer to its own request.
        shadowOf(a).receiveResult(packetRequest.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        settle();
    }

    private void addPacket(View packets, String side, String weight, String count) throws Exception {
        AddPacketActivity p = openPacket(packets.findViewById(R.id.tv_add_packet));
        // All three sides get the same value, so each packet is a cube.
        for (int id : new int[]{R.id.et_add_length, R.id.et_add_width, R.id.et_add_height}) {
            set(p.getWindow().getDecorView(), id, side);
        }
        set(p.getWindow().getDecorView(), R.id.et_add_weight, weight);
        set(p.getWindow().getDecorView(), R.id.et_no_packet, count);
        returnPacket(p);
    }

    private List<DocketModel> dockets(String orderId) throws Exception {
        return ParsingUtils.parseDocketArray(TestServer.call("/ptl-api/mobile/v1/getDocketList/" + orderId + "?type=pickup&pudId=101", null));
    }

    @Test
    public void createDocketIsPostedUnderTheOrder() throws Exception {
        openFromList("1002", 0, null);
        View basic = page("basicInfoFrag");
        // The order number comes from the order the list passed in.
        assertEquals("ORD-1002", text(basic, R.id.tv_order_no));
        refused(basic, "Please enter docket number!");
        set(basic, R.id.et_doc_no, "BWE-0301");
        set(basic, R.id.et_invoice_value, "50000");
        // 50000 is refused and 49999 accepted, so the e-way bill is required from 50000 upward.
        refused(basic, "E-way bill is mandatory for Invoice of 50000 or more!");
        set(basic, R.id.et_invoice_value, "49999");
        click(basic, R.id.btn_save);
        assertEquals(2, CreateDocketActivity.page);

        // page 2: locations come from the order; the consignor from the name search, the consignee typed
        View address = page("addressInfoFrag");
        // The from city and the to pincode are filled from the order.
        assertEquals("Mumbai", text(address, R.id.tv_pick_city));
        assertEquals("411001", text(address, R.id.tv_delivery_pincode));
        refused(address, "Please enter From Name");
        click(address, R.id.tv_pick_name);
        View search = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Select Consignor Name")).requireView();
        set(search, R.id.search, "Bluewave");
        pick("Select Consignor Name", "Bluewave Electronics Plant");
        click(search, R.id.ok_button);
        assertEquals("Bluewave Electronics Plant", text(address, R.id.tv_pick_name));
        assertEquals("Andheri East MIDC", text(address, R.id.et_pick_address));
        click(address, R.id.tv_pick_pincode);
        pick("Select PinCode", "400001");
        click(address, R.id.tv_delivery_name);
        search = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Select Consignee Name")).requireView();
        set(search, R.id.search, "Kapoor Agencies");
        View noMatch = search.findViewById(R.id.tv_no_data);
        // The no-data view means no saved consignee matches, so OK keeps the typed name, and the
        // docket later stores no consignee id.
        TestServer.waitFor(noMatch::isShown);
        click(search, R.id.ok_button);
        assertEquals("Kapoor Agencies", text(address, R.id.tv_delivery_name));
        set(address, R.id.et_delivery_contact, "9839077007");
        set(address, R.id.et_delivery_address, "12 Brigade Road");
        click(address, R.id.tv_delivery_state);
        pick("Select State", "Karnataka");
        // Picking a state clears the city chosen earlier, so the city must be picked again.
        assertEquals("", text(address, R.id.tv_delivery_city));
        refused(address, "Please select To city");
        click(address, R.id.tv_delivery_city);
        pick("Select City", "Bengaluru");
        click(address, R.id.tv_delivery_pincode);
        pick("Select PinCode", "560034");
        click(address, R.id.btn_save);
        assertEquals(3, CreateDocketActivity.page);

        // page 3: two packet rows, 3 x 2.5 kg and 2 x 1 kg (order 1002 measures in inch, CFT 10)
        View packets = page("packetInfoFrag");
        refused(packets, "Please enter total docket weight!");
        // 3 x 2.5 kg = 7.5 and 2 x 1 kg = 2 give the 9.5 kg and 5 packets asserted below.
        addPacket(packets, "12", "2.5", "3");
        addPacket(packets, "10", "1", "2");
        assertEquals("Total Weight: 9.5", text(packets, R.id.tv_total_weight));
        assertEquals("No. of Packets: 5", text(packets, R.id.tv_no_of_packet));
        set(packets, R.id.et_total_docket_weight, "12");
        click(packets, R.id.btn_save);
        assertEquals(4, CreateDocketActivity.page);

        // page 4: co-loader service preselects SPOTON, the picker changes it; the consignment number is required
        View remark = page("remarkInfoFrag");
        click(remark, R.id.btn_print_labels);
        // Labels cannot be printed before the docket is saved on the server.
        assertEquals("Please create docket first!", ShadowToast.getTextOfLatestToast());
        click(remark, R.id.radio_yes);
        // The preselected co-loader text carries a trailing space.
        assertEquals("SPOTON ", text(remark, R.id.tv_select_coloader));
        refused(remark, "Please enter consignment number!");
        click(remark, R.id.tv_select_coloader);
        // This co-loader is stored as id "2" on the saved docket.
        pick("Select Co-Loader", "Northline Cargo");
        set(remark, R.id.et_consignment_no, "CN-778");
        click(remark, R.id.long_haul_checkbox);
        set(remark, R.id.et_remark, "Fragile");
        click(remark, R.id.btn_save);
        // The save posts asynchronously; the button turning to FINISH marks the server's answer.
        TestServer.waitFor(() -> text(remark, R.id.btn_save).equals("FINISH"));
        assertEquals("Docket BWE-0301 created successfully", ShadowToast.getTextOfLatestToast());
        // the page stays for printing the labels; FINISH closes it
        assertFalse(a.isFinishing());
        click(remark, R.id.btn_print_labels);
        Intent print = shadowOf(a).getNextStartedActivity();
        // The label count is the packet total, 3 + 2 = 5, not the row count.
        assertEquals(5, print.getIntExtra(PrintPreviewActivity.EXTRA_DOCKET_COUNT, 0));
        assertEquals("Bengaluru", print.getStringExtra(PrintPreviewActivity.EXTRA_DOCKET_TO));
        click(remark, R.id.btn_save);
        assertTrue(a.isFinishing());

        DocketModel d = dockets("1002").get(0);
        assertEquals("BWE-0301", d.getDocketNo());
        assertEquals("49999", d.getInvoiceValue());
        // The picked consignor's stored id is sent with the docket.
        assertEquals("603", d.getConsignorId());
        assertEquals("Kapoor Agencies", d.getToName());
        // The consignee was typed, so the docket stores its name and an empty id.
        assertEquals("", d.getConsigneeId());
        assertEquals("560034", d.getToPin());
        assertEquals("Fragile", d.getRemark());
        assertEquals("2", d.getColoaderId());
        assertEquals("2", d.getColoaderLongHaul());
        assertEquals("CN-778", d.getConsignmentNumber());
        assertEquals("12", d.getTotalDocketWeight());
        assertEquals(5, d.getTotalPacketsInDocket());
        PacketDimen first = d.getPacketList().get(0);
        assertEquals(3, first.getPacketCount());
        // A 12 inch cube is 1728 cubic inches, /1728 x 10 CFT = 10.
        assertEquals(12 * 12 * 12 / 1728.0 * 10, first.getVolumetricWeight(), 1e-6);
    }

    @Test
    public void editDocketUpdatesTheServer() throws Exception {
        // Order 1001 lists three dockets, and SUN-0001's edit icon opens the wizard filled from
        // it.
        openFromList("1001", 3, "SUN-0001");
        View basic = page("basicInfoFrag");
        assertEquals("SUN-0001", text(basic, R.id.et_doc_no));
        assertEquals("EWB100001", text(basic, R.id.et_eway_bill_no));
        set(basic, R.id.et_invoice_number, "INV-9000");
        click(a.getWindow().getDecorView(), R.id.iv_forward);
        assertEquals("Ramesh Gupta", text(page("addressInfoFrag"), R.id.tv_delivery_name));
        click(a.getWindow().getDecorView(), R.id.iv_forward);

        // page 3: the docket's packets (2 x 10 kg, 1 x 10 kg), counted as 3, not 2 rows; the second row edited to 4 packets
        View packets = page("packetInfoFrag");
        // 2 x 10 kg + 1 x 10 kg = 30.0 kg, and packets count 2 + 1 = 3.
        assertEquals("Total Weight: 30.0", text(packets, R.id.tv_total_weight));
        assertEquals("No. of Packets: 3", text(packets, R.id.tv_no_of_packet));
        RecyclerView rows = packets.findViewById(R.id.packet_dimen_recycler_view);
        AddPacketActivity p = openPacket(rows.getChildAt(1).findViewById(R.id.iv_edit));
        assertEquals("Wooden Crate", ((Spinner) p.findViewById(R.id.spinner_packet_type)).getSelectedItem());
        set(p.getWindow().getDecorView(), R.id.et_no_packet, "4");
        returnPacket(p);
        // With the second row at 4 packets: 2 x 10 + 4 x 10 = 60.0 kg, and 2 + 4 = 6 packets.
        assertEquals("Total Weight: 60.0", text(packets, R.id.tv_total_weight));
        assertEquals("No. of Packets: 6", text(packets, R.id.tv_no_of_packet));
        click(a.getWindow().getDecorView(), R.id.iv_forward);

        View remark = page("remarkInfoFrag");
        assertEquals("Handle with care", text(remark, R.id.et_remark));
        set(remark, R.id.et_remark, "Top load only");
        click(remark, R.id.btn_save);
        TestServer.waitFor(() -> text(remark, R.id.btn_save).equals("FINISH"));
        assertEquals("Docket SUN-0001 updated successfully", ShadowToast.getTextOfLatestToast());

        DocketModel d = dockets("1001").get(0);
        // The docket id is unchanged, so the edit updated the docket instead of adding one.
        assertEquals("5001", d.getDocketId());
        assertEquals("INV-9000", d.getInvoiceNumber());
        assertEquals("Top load only", d.getRemark());
        assertEquals("601", d.getConsignorId());
        // The edited packet row keeps its id, and its new count reached the server.
        assertEquals("8002", d.getPacketList().get(1).getId());
        assertEquals(4, d.getPacketList().get(1).getPacketCount());
    }

    @Test
    public void pageFollowsTheShownFragmentAfterQuickBacksAndRecreation() throws Exception {
        openFromList("1001", 3, "SUN-0001");
        View bar = a.getWindow().getDecorView();
        click(bar, R.id.iv_forward);
        click(bar, R.id.iv_forward);
        assertEquals(3, CreateDocketActivity.page);
        // Two back taps with no settle between them; the page must still end at the fragment that
        // is shown.
        bar.findViewById(R.id.iv_backward).performClick();
        bar.findViewById(R.id.iv_backward).performClick();
        settle();
        assertEquals(1, CreateDocketActivity.page);
        // Going back removes the later page's fragment instead of hiding it.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("addressInfoFrag"));
        click(bar, R.id.iv_forward);
        assertEquals(2, CreateDocketActivity.page);
        click(bar, R.id.iv_forward);
        assertEquals(3, CreateDocketActivity.page);

        // recreated, the wizard starts again at page 1 with the later pages taken off
        controller.recreate();
        a = controller.get();
        settle();
        // After recreation the page counter is 1 again, matching the fragment shown.
        assertEquals(1, CreateDocketActivity.page);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("addressInfoFrag"));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("packetInfoFrag"));
    }

    @Test
    public void backFromPageTwoReturnsToPageOne() throws Exception {
        openFromList("1002", 0, null);
        View basic = page("basicInfoFrag");
        set(basic, R.id.et_doc_no, "BWE-0302");
        View bar = a.getWindow().getDecorView();
        // Runs twice, to show that a page reached again after going back behaves the same.
        for (int round = 0; round < 2; round++) {
            click(basic, R.id.btn_save);
            assertEquals(2, CreateDocketActivity.page);
            assertTrue(page("addressInfoFrag").isShown());
            click(bar, R.id.iv_back);
            assertEquals(1, CreateDocketActivity.page);
            assertNull(a.getSupportFragmentManager().findFragmentByTag("addressInfoFrag"));
            assertTrue(basic.isShown());
            // The page indicator follows the page: circle_selected on one, circle_grey on two.
            assertEquals(R.drawable.circle_selected, shadowOf(bar.findViewById(R.id.tv_page_one).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.circle_grey, shadowOf(bar.findViewById(R.id.tv_page_two).getBackground()).getCreatedFromResId());
        }
        // Back on page one closes the wizard.
        click(bar, R.id.iv_back);
        assertTrue(a.isFinishing());
    }

    /** Page 2 for an order whose from state and city are missing, then its pincode picker open while the system recreates the screen. */
    @Test
    public void addressPickersWithoutIdsAndAfterRecreation() throws Exception {
        // An order with only an id and number, so it has no from state or city for the pickers.
        OrderModel bare = ParsingUtils.parseOrderArray("{\"data\":[{\"id\":1002,\"orderNo\":\"ORD-1002\"}]}").get(0);
        controller = Robolectric.buildActivity(CreateDocketActivity.class,
                new Intent(app, CreateDocketActivity.class).putExtra("ORDER_MODEL", (Parcelable) bare)).setup();
        a = controller.get();
        settle();
        set(page("basicInfoFrag"), R.id.et_doc_no, "BWE-0303");
        click(page("basicInfoFrag"), R.id.btn_save);
        View address = page("addressInfoFrag");
        click(address, R.id.tv_pick_city);
        // Without a from state the city picker is refused, and without a city the pincode picker
        // is refused.
        assertEquals("Please Select First From State.", ShadowToast.getTextOfLatestToast());
        click(address, R.id.tv_pick_pincode);
        assertEquals("Please Select First From City.", ShadowToast.getTextOfLatestToast());
        click(address, R.id.tv_delivery_state);
        pick("Select State", "Karnataka");
        click(address, R.id.tv_delivery_city);
        pick("Select City", "Bengaluru");
        click(address, R.id.tv_delivery_pincode);
        // The screen is recreated while the pincode picker is open.
        controller.recreate();
        a = controller.get();
        settle();
        // The recreated wizard does not restore the picker dialog.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("Select PinCode"));
    }

    /** Page 3 of an edit: taps on rows still being rebound after an edited packet came back are ignored. */
    @Test
    public void packetRowsIgnoreTapsWhileBeingRebound() throws Exception {
        openFromList("1001", 3, "SUN-0001");
        click(a.getWindow().getDecorView(), R.id.iv_forward);
        click(a.getWindow().getDecorView(), R.id.iv_forward);
        RecyclerView rows = page("packetInfoFrag").findViewById(R.id.packet_dimen_recycler_view);
        AddPacketActivity p = openPacket(rows.getChildAt(1).findViewById(R.id.iv_edit));
        // The edited packet is returned, but the test does not settle, so the rows are still being
        // rebound when tapped.
        p.findViewById(R.id.btn_add_details).performClick();
        // The intent currently at the head of the queue is noted, so any activity started by the
        // taps would show up after it.
        Intent last = shadowOf(a).peekNextStartedActivity();
        shadowOf(a).receiveResult(packetRequest.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        rows.getChildAt(0).findViewById(R.id.iv_image_preview).performClick();
        rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        // Neither the preview tap nor the edit tap started an activity.
        assertSame(last, shadowOf(a).peekNextStartedActivity());
    }
}
