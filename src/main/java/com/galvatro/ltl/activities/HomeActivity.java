/*
 * Shows the home screen: two pager tabs built from DeliveryFragment, one listing pickup orders and
 * one listing delivery orders, plus a side drawer that opens other screens or logs out. When
 * Constants.isOrderDataChanges is set on resume and the network is up, it clears the flag and
 * fetches both lists. Each response is parsed into OrderModel items and handed to its tab through
 * ShipmentDataRefresh, and its "version" field is compared with the installed version to offer an
 * update. LocationUpdateService is started when location permission is held and stopped once the
 * activity is finishing.
 */
package com.galvatro.ltl.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvatro.ltl.R;
import com.galvatro.ltl.adapters.TabFragmentPagerAdapter;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Extra;
import com.galvatro.ltl.constants.Shipment;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.fragments.DeliveryFragment;
import com.galvatro.ltl.interfaces.AppTabSelectedListener;
import com.galvatro.ltl.models.BaseModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.models.UserModel;
import com.galvatro.ltl.networks.NetworkGetConnection;
import com.galvatro.ltl.services.LocationUpdateService;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;
    /**
     * Both are read from the launching Intent in onCreate. extraPushType stays -1 when no push
     * type was passed, and setData uses both to choose the opening tab.
     */
    private boolean fromPush;
    private int extraPushType;

    /**
     * Non-null only after setLocationService has started the service; onStop uses this same Intent
     * to stop it.
     */
    private Intent locationTrackerIntent;

    /**
     * Both are DeliveryFragment instances created in setUpTabLayoutWithViewPager. The fetch
     * callbacks cast them to DeliveryFragment and to ShipmentDataRefresh.
     */
    private Fragment pickUpFragment, deliveryFragment;

    private ProgressDialog progressDialog;
    private UserModel userModel;

    /**
     * One guard flag per order type. It is set before a request goes out and cleared in that
     * request's callback, so a repeat call while a request is pending returns at once. Pickup and
     * delivery requests do not block each other.
     */
    private boolean isPickupApiRunning = false;
    private boolean isDeliveryApiRunning = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push extras are read here so that setData can later open the tab the notification
        // concerns.
        fromPush = getIntent().getBooleanExtra(Extra.EXTRA_FROM_PUSH, false);
        extraPushType = getIntent().getIntExtra(Extra.EXTRA_PUSH_TYPE, -1);
        setContentView(R.layout.activity_home);
        // This only warns; the screen still loads, and onResume checks the network again before it
        // fetches anything.
        if (!Utils.isNetworkAvailable(HomeActivity.this)) {
            DialogUtils.showAlert(HomeActivity.this, getString(R.string.network_not_available), null);
        }
    }

    @Override
    public void initUI() {
        // The user id from this model goes into both order URLs, so it must be loaded before any
        // fetch runs.
        userModel = PreferenceUtils.getUserModel(this);

        viewPager = findViewById(R.id.viewpager_dashboard);
        tabLayout = findViewById(R.id.tabl_dashboard_tabs);

        drawerLayout = findViewById(R.id.drawer_layout);
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_menu).setOnClickListener(this);

        progressDialog = DialogUtils.getProgressDialog(this);
    }

    @Override
    public void setData() {

        // The pager needs its adapter before setupWithViewPager, which builds the tabs from that
        // adapter.
        setUpTabLayoutWithViewPager();
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorLightGray), getResources().getColor(R.color.colorLightGray));
        tabLayout.addOnTabSelectedListener(new AppTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Utils.hideSoftKeyboard(HomeActivity.this);
            }
        });

        // Push types count from 1 and pages from 0: type 1 opens page 0 (pickup) and type 2 opens
        // page 1 (delivery), following the add order in setUpTabLayoutWithViewPager.
        if (fromPush && extraPushType != -1) {
            viewPager.setCurrentItem(extraPushType - 1, true);
        }
        // Tracking starts here only if permission is already held; otherwise
        // onRequestPermissionsResult starts it after a grant.
        setLocationService();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                Utils.hideSoftKeyboard(this);
                drawerLayout.openDrawer(Gravity.LEFT, true);
                break;
        }
    }

    public void performNavigationClick(View v) {
        switch (v.getId()) {

            case R.id.ll_home:
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.ll_quick_docket:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent quickDocketInt = new Intent(HomeActivity.this, QuickDocketActivity.class);
                startActivity(quickDocketInt);
                break;
            case R.id.ll_history:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(HomeActivity.this, HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_notification:
            case R.id.ll_setting:
                Toast.makeText(this, "Under Construction !", Toast.LENGTH_SHORT).show();
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.ll_change_password:
                Intent changePass = new Intent(HomeActivity.this, ChangePasswordActivity.class);
                startActivity(changePass);
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.ll_logout:
                drawerLayout.closeDrawer(Gravity.LEFT);
                // The drawer closes first, and preferences are cleared only if the user confirms
                // in the dialog.
                DialogUtils.showAlertWithCancel(this, "Yes", "Do you want to logout ?", () -> {
                    PreferenceUtils.clearPreferences(HomeActivity.this);
                    Intent mIntent = new Intent(HomeActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes this activity and everything under
                    // it from the back stack, so Back from the login screen cannot return here.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mIntent);
                }, null);
                break;
        }
    }

    private void setUpTabLayoutWithViewPager() {
        // Both tabs use the same fragment class and are told apart by the Shipment.Type value
        // passed in. The add order below makes pickup page 0 and delivery page 1, which the
        // push-type jump in setData relies on.
        pickUpFragment = DeliveryFragment.getShipmentFragmentInstance(Shipment.Type.PICKUP.getValue());
        deliveryFragment = DeliveryFragment.getShipmentFragmentInstance(Shipment.Type.DELIVERY.getValue());

        TabFragmentPagerAdapter mTabFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());

        mTabFragmentPagerAdapter.addFragment(pickUpFragment, Shipment.Type.PICKUP.getTitle());
        mTabFragmentPagerAdapter.addFragment(deliveryFragment, Shipment.Type.DELIVERY.getTitle());

        viewPager.setAdapter(mTabFragmentPagerAdapter);
        // Keeps off-screen page fragments alive, so switching tabs does not destroy and rebuild
        // either list.
        viewPager.setOffscreenPageLimit(2);
    }

    private void setLocationService() {
        if (Utils.checkLocationPermission(this)) {
            locationTrackerIntent = new Intent(this, LocationUpdateService.class);
            startService(locationTrackerIntent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fetch is made only when another screen has marked order data as changed; a plain
        // resume does not reload.
        if (Constants.isOrderDataChanges) {
            if (Utils.isNetworkAvailable(this)) {
                // The flag is cleared only when a fetch is actually sent. An offline resume leaves
                // it set, so the next resume tries again.
                Constants.isOrderDataChanges = false;
                getOrders(true);
            } else {
                DialogUtils.showAlert(HomeActivity.this, getString(R.string.network_not_available), null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends both requests at once. Each request shows and hides the progress dialog on its own and
     * updates only its own tab.
     */
    public void getOrders(final boolean isShowProgressDialog) {
        getPickupOrders(isShowProgressDialog);
        getDeliveryOrders(isShowProgressDialog);
    }

    public void getPickupOrders(final boolean isShowProgressDialog) {
        try {

            // Returns at once while a pickup request is still pending, so repeated refreshes do
            // not stack up requests.
            if (isPickupApiRunning)
                return;
            isPickupApiRunning = true;

            if (isShowProgressDialog)
                progressDialog.show();

            // Runs when the response arrives. The running flag is cleared here so that a later
            // call can fetch again.
            NetworkGetConnection networkConnect = new NetworkGetConnection(this, jsonResponse -> {
                if (isShowProgressDialog)
                    DialogUtils.hideProgressDialog(progressDialog);
                isPickupApiRunning = false;

                ((DeliveryFragment) pickUpFragment).hideRefreshIcon();

                BaseModel baseModel = ParsingUtils.parseBaseModel(jsonResponse);
                // Only the parsed response code decides success; on success the parsed order array
                // replaces the tab's list.
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    ArrayList<OrderModel> newList = ParsingUtils.parseOrderArray(jsonResponse);
                    if (pickUpFragment != null) {
                        ((ShipmentDataRefresh) pickUpFragment).onShipmentDataRefresh(newList);
                    }
                } else {
                    // On failure the tab gets an empty list, which clears any orders it was
                    // showing before the error alert.
                    if (pickUpFragment != null)
                        ((ShipmentDataRefresh) pickUpFragment).onShipmentDataRefresh(new ArrayList<OrderModel>());
                    String responseDesc = baseModel.getResponseDesc();
                    // A raw body of exactly "401" is treated as unauthorized and replaces the
                    // server text. Otherwise an empty description falls back to a generic message.
                    if (jsonResponse.equals("401")) {
                        responseDesc = getString(R.string.str_unauthorized);
                    } else if (TextUtils.isEmpty(responseDesc)) {
                        responseDesc = "Something went wrong";
                    }
                    DialogUtils.showAlert(HomeActivity.this, responseDesc, () -> {
                    });
                }

                // Every response, success or failure, is also checked for a top-level "version"
                // field. A body that is not a JSON object just logs the exception here.
                try {
                    JSONObject object = new JSONObject(jsonResponse);
                    String appVersion = Utils.getNonNullString(object.optString("version"));
                    if (!appVersion.isEmpty()) {
                        forceUpdate(appVersion);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
            // The type query parameter selects the list. The delivery fetch differs only in this
            // value and in the fragment it updates.
            String url = "https://api.ltl.example/ptl-api/mobile/v1/getOrderList/" + userModel.getUserId() + "?type=pickup";
            networkConnect.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors getPickupOrders for the delivery tab, with its own running flag, so a pickup request
     * and a delivery request can be in flight together.
     */
    public void getDeliveryOrders(final boolean isShowProgressDialog) {
        try {

            if (isDeliveryApiRunning)
                return;
            isDeliveryApiRunning = true;

            if (isShowProgressDialog)
                progressDialog.show();

            NetworkGetConnection networkConnect = new NetworkGetConnection(this, jsonResponse -> {
                if (isShowProgressDialog)
                    DialogUtils.hideProgressDialog(progressDialog);

                isDeliveryApiRunning = false;

                ((DeliveryFragment) deliveryFragment).hideRefreshIcon();

                BaseModel baseModel = ParsingUtils.parseBaseModel(jsonResponse);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    ArrayList<OrderModel> newList = ParsingUtils.parseOrderArray(jsonResponse);
                    if (deliveryFragment != null) {
                        ((ShipmentDataRefresh) deliveryFragment).onShipmentDataRefresh(newList);
                    }
                } else {
                    if (deliveryFragment != null)
                        ((ShipmentDataRefresh) deliveryFragment).onShipmentDataRefresh(new ArrayList<OrderModel>());
                    String responseDesc = baseModel.getResponseDesc();
                    if (jsonResponse.equals("401")) {
                        responseDesc = getString(R.string.str_unauthorized);
                    } else if (TextUtils.isEmpty(responseDesc)) {
                        responseDesc = "Something went wrong";
                    }
                    DialogUtils.showAlert(HomeActivity.this, responseDesc, () -> {
                    });
                }

                try {
                    JSONObject object = new JSONObject(jsonResponse);
                    String appVersion = Utils.getNonNullString(object.optString("version"));
                    if (!appVersion.isEmpty()) {
                        forceUpdate(appVersion);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            });
            String url = "https://api.ltl.example/ptl-api/mobile/v1/getOrderList/" + userModel.getUserId() + "?type=delivery";
            networkConnect.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // isFinishing tells leaving for good apart from going to the background. Tracking
        // therefore keeps running while another screen, such as history, is in front.
        if (isFinishing() && locationTrackerIntent != null) {
            stopService(locationTrackerIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.LOCATION_REQUEST) {

            // Expects exactly one result for the location request; only a grant starts the
            // service, and a denial leaves tracking off.
            if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setLocationService();

                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                }
            }
        }
    }

    /**
     * Every fragment placed in the pager must implement this, because the fetch callbacks cast the
     * tab fragments to it before passing the order list.
     */
    public interface ShipmentDataRefresh {
        void onShipmentDataRefresh(ArrayList<OrderModel> orderModelArrayList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Compares dot-separated version parts left to right and stops at the first part that differs.
     * A missing installed part counts as 0, and a non-numeric part throws inside the try, so no
     * prompt is shown.
     */
    private void forceUpdate(String newVersionName) {
        try {
            String[] currentVersionName = Utils.getVersionName(this).split("\\.");
            String[] newVersion = newVersionName.split("\\.");
            for (int i = 0; i < newVersion.length; i++) {
                // Installed 1.2.9 and server 1.3: part 0 gives 1-1=0, part 1 gives 3-2=1, so a
                // prompt is shown. Installed 1.2.9 and server 1.2: both parts give 0 and the loop
                // ends with no prompt.
                int difference = Integer.parseInt(newVersion[i]) - (i < currentVersionName.length ? Integer.parseInt(currentVersionName[i]) : 0);
                if (difference != 0) {
                    if (difference > 0) {
                        // Only a newer server version prompts. A negative difference, meaning the
                        // installed version is newer, still breaks out of the loop.
                        Utils.updateAvailable(this, "", newVersionName);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
