/*
 * Runs the home screen, its drawer, the change-password screen and the push-message service under
 * Robolectric, against the test server restarted and logged into before each test. row forces a
 * measure and layout of a tab's list at 480 by 1600 pixels and returns the child at a position.
 * names collects the pickup-name text of each laid-out row until none is left. search and the
 * waits poll until a tab shows the expected names. Several tests swap the server's replies with
 * TestServer.answering, and change-password results are checked by logging in again through
 * loginCode.
 */
package com.galvatro.ltl;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvatro.ltl.activities.ChangePasswordActivity;
import com.galvatro.ltl.activities.HistoryActivity;
import com.galvatro.ltl.activities.HomeActivity;
import com.galvatro.ltl.activities.LoginActivity;
import com.galvatro.ltl.activities.QuickDocketActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.fragments.DeliveryFragment;
import com.galvatro.ltl.services.AppMessagingService;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, change password and the push notification that opens its tab, for the stored user 101. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Used both as the KEY_SHIPMENT_TYPE argument of each tab fragment and as that tab's position
     * in the TabLayout.
     */
    private static final int PICKUP = 0;
    private static final int DELIVERY = 1;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login(app);
    }

    @Test
    public void ordersOfBothTabsFilterRefreshAndDial() throws Exception {
        HomeActivity home = home(new Intent(app, HomeActivity.class));
        // Waits until both tabs have loaded, with two pickup orders and one delivery order.
        TestServer.waitFor(() -> names(home, PICKUP).size() == 2 && names(home, DELIVERY).size() == 1);
        TabLayout tabs = home.findViewById(R.id.tabl_dashboard_tabs);
        assertEquals("Pick Up", tabs.getTabAt(0).getText());
        assertEquals("Delivery", tabs.getTabAt(1).getText());
        // The names keep the order in which the server listed them.
        assertEquals(List.of("Sunrise Textiles", "Bluewave Electronics"), names(home, PICKUP));
        assertEquals(List.of("Ramesh Gupta"), names(home, DELIVERY));

        // the search matches city, pin code, order number and name, ignoring case; clearing it shows all
        search(home, "MUMBAI", "Bluewave Electronics");
        search(home, "110001", "Sunrise Textiles");
        search(home, "ord-1002", "Bluewave Electronics");
        search(home, "textiles", "Sunrise Textiles");
        // With no expected names, search waits for an empty list.
        search(home, "zzz");
        search(home, "", "Sunrise Textiles", "Bluewave Electronics");

        // The first pickup row's phone icon starts an ACTION_DIAL intent with a tel: URI, which
        // opens the dialer instead of placing a call.
        row(home, PICKUP, 0).findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9810011001", dial.getDataString());

        // pull to refresh after the server delivered the rest of ORD-1003: the tab empties and says so
        TestServer.call("/ptl-api/mobile/v1/deliverAllDocket", "{\"ids\":[\"5011\",\"5012\"]}");
        // The listener is read by reflection from the SwipeRefreshLayout's private mListener
        // field, so the refresh runs without a swipe gesture.
        SwipeRefreshLayout pull = tab(home, DELIVERY).getView().findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        TestServer.waitFor(() -> names(home, DELIVERY).isEmpty());
        // Only the emptied delivery tab shows the no-data text; the pickup tab keeps its rows.
        assertEquals(View.VISIBLE, tab(home, DELIVERY).getView().findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, tab(home, PICKUP).getView().findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void tapsOnRowsNotYetReboundAfterASearchAreIgnored() throws Exception {
        HomeActivity home = home(new Intent(app, HomeActivity.class));
        TestServer.waitFor(() -> names(home, PICKUP).size() == 2);
        // This view holds the first pickup row before the search filters the list.
        View first = row(home, PICKUP, 0);
        RecyclerView list = tab(home, PICKUP).getView().findViewById(R.id.rv_dashboard_delivery);
        ((EditText) tab(home, PICKUP).getView().findViewById(R.id.et_search)).setText("MUMBAI");
        // runs the filter's result alone, so the rows are not laid out again before the taps
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != 1; i++) {
            // Each pass sleeps 20 ms and then runs a single main-looper task, stopping once the
            // adapter holds one item or after 500 passes, about ten seconds.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // peekNextStartedActivity does not consume the queue, so the same object comes back if
        // nothing new is started.
        Intent last = shadowOf(home).peekNextStartedActivity();
        // Clicking the stale row and its phone icon before they are bound again must start nothing
        // new.
        first.performClick();
        first.findViewById(R.id.iv_call).performClick();
        assertSame(last, shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void drawerOpensScreensAndLogsOutAfterConfirm() throws Exception {
        HomeActivity home = home(new Intent(app, HomeActivity.class));
        home.findViewById(R.id.iv_menu).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Allows up to 60 frames of 16 ms, about one second, for the slide to finish.
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(Gravity.LEFT); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll(); // what each drawn frame does: the drawer slides on
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // Each drawer entry starts its own screen, checked through navigate.
        assertEquals(QuickDocketActivity.class.getName(), navigate(home, R.id.ll_quick_docket).getComponent().getClassName());
        assertEquals(HistoryActivity.class.getName(), navigate(home, R.id.ll_history).getComponent().getClassName());
        assertEquals(ChangePasswordActivity.class.getName(), navigate(home, R.id.ll_change_password).getComponent().getClassName());
        // The notification entry only shows a toast.
        home.findViewById(R.id.ll_notification).performClick();
        assertEquals("Under Construction !", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.ll_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to logout ?", String.valueOf(shadowOf(confirm).getMessage()));
        // Cancelling leaves the stored user id 101 in place.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestServer.waitFor(() -> !confirm.isShowing());
        assertEquals("101", PreferenceUtils.getUserId(app));
        // This time the dialog is handled through TestServer.alert, after which the stored user id
        // is empty and login is started.
        home.findViewById(R.id.ll_logout).performClick();
        assertEquals("Do you want to logout ?", TestServer.alert());
        assertEquals("", PreferenceUtils.getUserId(app));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is set, so the existing task is cleared when login starts.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void failedOrderLoadsShowUnauthorizedOrSomethingWentWrong() throws Throwable {
        // When the server answers 401, both tabs end with the no-data text and the unauthorized
        // alert.
        TestServer.answering(401, () -> {
            HomeActivity home = home(new Intent(app, HomeActivity.class));
            TestServer.waitFor(() -> noData(home, PICKUP) && noData(home, DELIVERY));
            assertEquals(app.getString(R.string.str_unauthorized), TestServer.alert());
        });
        // The answer 0 gives the generic Something went wrong alert instead, with both tabs still
        // empty.
        TestServer.answering(0, () -> {
            HomeActivity home = home(new Intent(app, HomeActivity.class));
            TestServer.waitFor(() -> noData(home, PICKUP) && noData(home, DELIVERY));
            assertEquals("Something went wrong", TestServer.alert());
        });
    }

    @Test
    public void orderListShowsThePickupLocationAndAsksForANewerVersion() throws Throwable {
        // the row's generic city differs from its pickup city; the app is 1.0 and a three-part 1.0.1 is newer
        TestServer.answering(200, "{\"responseCode\":200,\"version\":\"1.0.1\",\"data\":[{\"id\":7,\"name\":\"Kapoor\","
                + "\"city\":\"Mumbai\",\"fromCity\":{\"cityName\":\"Pune\"},\"fromState\":{\"stateName\":\"Maharashtra\"},"
                + "\"fromPinCode\":{\"pinCode\":\"411001\"}}]}", () -> {
            HomeActivity home = home(new Intent(app, HomeActivity.class));
            assertEquals("A new version (1.0.1) of the app is available. Please update.", TestServer.alert());
            TestServer.waitFor(() -> names(home, PICKUP).size() == 1);
            // The row's location joins fromCity, fromState and fromPinCode with spaces; the plain
            // city field, Mumbai, is not used.
            assertEquals("Pune Maharashtra 411001", ((TextView) row(home, PICKUP, 0).findViewById(R.id.tv_pickup_from)).getText().toString());
        });
    }

    @Test
    public void pushMessageNotifiesAndOpensItsTab() throws Exception {
        // A push_type 2 message is expected to open the Delivery tab.
        String push = new JSONObject().put("push_type", 2).put("title", "New delivery")
                .put("message", "ORD-1003 is yours").put("order-number", "ORD-1003").toString();
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("response", push));
        // An event with no response extra shows no notification, so only one notification is
        // counted.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("title", "no payload"));
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New delivery", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("ORD-1003 is yours", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));

        // getSavedIntent gives the intent wrapped in the notification's PendingIntent.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        HomeActivity home = home(open);
        assertEquals(DELIVERY, ((TabLayout) home.findViewById(R.id.tabl_dashboard_tabs)).getSelectedTabPosition());
    }

    @Test
    public void pushesAfterLogoutEachKeepTheirNotificationAndOpenHome() throws Exception {
        PreferenceUtils.clearPreferences(app); // as logout leaves it
        // Two pushes with different order numbers must each keep their own notification instead of
        // one replacing the other.
        for (String order : new String[]{"ORD-1001", "ORD-1002"}) {
            deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("response", new JSONObject()
                    .put("push_type", 1).put("title", "New pickup").put("order-number", order).toString()));
        }
        List<String> orders = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            orders.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("extra_push_order_number"));
        }
        // Sorting removes any dependence on the order the notification manager lists them in.
        orders.sort(null);
        assertEquals(List.of("ORD-1001", "ORD-1002"), orders);

        Notification last = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(1);
        HomeActivity home = home(shadowOf(last.contentIntent).getSavedIntent());
        // With the preferences cleared, home loads no orders in either tab.
        TestServer.waitFor(() -> noData(home, PICKUP) && noData(home, DELIVERY));
    }

    @Test
    public void changePasswordIsStoredOnServer() throws Exception {
        ChangePasswordActivity screen = changePassword("demo123", "fresh789", "fresh789");
        assertEquals("Password changed successfully", TestServer.alert());
        assertTrue(screen.isFinishing());
        // loginCode confirms that the server stored the change: the new password gets 200 and the
        // old one gets 401.
        assertEquals(200, loginCode("fresh789"));
        assertEquals(401, loginCode("demo123"));
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        // A missing current password and a mismatched confirmation are refused with toasts; a
        // wrong current password comes back from the server as an alert.
        changePassword("", "fresh789", "fresh789");
        assertEquals("Please enter current password!", ShadowToast.getTextOfLatestToast());
        changePassword("demo123", "fresh789", "fresh780");
        assertEquals("New password and confirm password do not match!", ShadowToast.getTextOfLatestToast());
        changePassword("demo124", "fresh789", "fresh789");
        assertEquals("Old password is incorrect", TestServer.alert());
        // None of the refused attempts changed the original password.
        assertEquals(200, loginCode("demo123"));
    }

    private HomeActivity home(Intent intent) {
        // setup takes the activity through create, start and resume, with its window visible.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Tabs are matched by their KEY_SHIPMENT_TYPE argument, as in HistoryTest.
     */
    private static DeliveryFragment tab(HomeActivity home, int type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(Constants.KEY_SHIPMENT_TYPE) == type) {
                return (DeliveryFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * A fixed measure and layout of 480 by 1600 pixels makes the list create children for its
     * current items; a position past the laid-out children returns null, which ends the loop in
     * names.
     */
    private static View row(HomeActivity home, int type, int position) {
        RecyclerView list = tab(home, type).getView().findViewById(R.id.rv_dashboard_delivery);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return position < list.getChildCount() ? list.getChildAt(position) : null;
    }

    private static List<String> names(HomeActivity home, int type) {
        List<String> names = new ArrayList<>();
        // Each call lays the list out again, so names reads whatever the adapter holds at that
        // moment.
        for (View row; (row = row(home, type, names.size())) != null; ) {
            names.add(((TextView) row.findViewById(R.id.tv_pickup_name)).getText().toString());
        }
        return names;
    }

    /**
     * True only while the tab's no-data text is VISIBLE.
     */
    private static boolean noData(HomeActivity home, int type) {
        return tab(home, type).getView().findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE;
    }

    private static void search(HomeActivity home, String text, String... expected) throws Exception {
        ((EditText) tab(home, PICKUP).getView().findViewById(R.id.et_search)).setText(text);
        TestServer.waitFor(() -> names(home, PICKUP).equals(List.of(expected)));
    }

    private static Intent navigate(HomeActivity home, int item) {
        // Returns the next started intent, which consumes it, or null if the click started
        // nothing.
        home.findViewById(item).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private void deliver(Intent event) {
        // The event intent is passed to onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(AppMessagingService.class, event).create().startCommand(0, 1);
    }

    /**
     * Fills the three fields and clicks; the screen is returned even when the change is refused,
     * so callers can check isFinishing.
     */
    private ChangePasswordActivity changePassword(String old, String fresh, String confirm) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(app, ChangePasswordActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirm);
        screen.findViewById(R.id.btn_change_password).performClick();
        return screen;
    }

    private static int loginCode(String password) throws Exception {
        // The body carries the MD5 of the password from Utils.md5 and a fixed token t; only
        // responseCode is returned.
        return new JSONObject(TestServer.call("/ptl-api/login/v1/login",
                "{\"email\":\"ravi.kumar@example.com\",\"password\":\"" + Utils.md5(password) + "\",\"token\":\"t\"}")).getInt("responseCode");
    }
}
