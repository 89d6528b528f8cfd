/*
 * Shows the order history for the user id stored in preferences, in two tabs (pickup and
 * delivery), each backed by a HistoryFragment. onCreate calls getHistory, which starts one GET
 * request per shipment type. Each response callback parses the result and either passes the orders
 * to the matching fragment or shows an alert. The fragment fields are only set in
 * setUpTabLayoutWithViewPager, so a response reaches a fragment only after setData has run. A
 * filter spinner, shown for every tab except the first, forwards its chosen position to the
 * delivery fragment for sorting.
 */
package com.galvatro.ltl.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvatro.ltl.R;
import com.galvatro.ltl.adapters.TabFragmentPagerAdapter;
import com.galvatro.ltl.constants.Shipment;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.fragments.HistoryFragment;
import com.galvatro.ltl.models.BaseModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.networks.NetworkGetConnection;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    private TextView toolbarTitle;
    private ImageView ivBack;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Held as Fragment but cast to HistoryFragment wherever data, refresh or sort calls are made.
     * Both stay null until setUpTabLayoutWithViewPager runs, and every use checks for null first.
     */
    private Fragment pickUpFragment, deliveryFragment;
    private String userId;
    private ProgressDialog progressDialog;
    private Spinner filterSpinner;

    /**
     * There is one flag per request type. Each is set before its request starts and cleared only
     * in that request's response callback. A second call for the same type while a request is
     * still in flight therefore returns without sending anything, while the other type is
     * unaffected.
     */
    private boolean isPickupApiRunning = false, isDeliveryApiRunning = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Runs without the progress dialog. The request URL includes userId, so initListener must
        // already have read it from preferences.
        getHistory(false);
    }

    @Override
    public void initUI() {
        toolbarTitle = findViewById(R.id.toolbar_title);
        ivBack = findViewById(R.id.iv_menu);
        viewPager = findViewById(R.id.viewpager_history);
        tabLayout = findViewById(R.id.tabl_history_tabs);
        filterSpinner = findViewById(R.id.filter_spinner);
    }

    @Override
    public void initListener() {
        toolbarTitle.setText(getString(R.string.str_history));
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.back_icon));
        ivBack.setOnClickListener(this);
        userId = PreferenceUtils.getUserId(this);
        progressDialog = DialogUtils.getProgressDialog(this);
        filterSpinner.setOnItemSelectedListener(this);
        setSpinnerAdapter();
    }

    /**
     * GONE rather than INVISIBLE, so the spinner takes no layout space while it is hidden.
     */
    private void setFilterSpinnerVisibility(boolean isVisible){
        if(isVisible){
            filterSpinner.setVisibility(View.VISIBLE);
        }else {
            filterSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData() {
        setUpTabLayoutWithViewPager();
        // Links the tabs to the adapter pages, so the tab titles come from the titles passed to
        // addFragment: position 0 is pickup and position 1 is delivery.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        // Selected and unselected text use the same gray, so only the primary-colored indicator
        // marks the active tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorLightGray), getResources().getColor(R.color.colorLightGray));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Utils.hideSoftKeyboard(HistoryActivity.this);
                // The filter only applies to the delivery tab
                if (tab.getPosition() == 0) {
                    setFilterSpinnerVisibility(false);
                } else {
                    setFilterSpinnerVisibility(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Fires both requests back to back. Each passes through its own guard flag, so if one is
     * already running only the other is sent.
     */
    public void getHistory(boolean isShowDialog) {
        getPickupHistory(isShowDialog);
        getDeliveryHistory(isShowDialog);
    }

    /**
     * Sends a GET to getOrderHistoryList/{userId}?type=PICKUP and routes the result to the pickup
     * fragment. When isShowDialog is true, the shared progressDialog is shown here and hidden in
     * the callback; when it is false, neither happens. Any exception thrown while building or
     * starting the request is printed and the method returns.
     */
    public void getPickupHistory(boolean isShowDialog) {
        try {
            if (isPickupApiRunning) return;

            isPickupApiRunning = true;
            if (isShowDialog)
                progressDialog.show();

            NetworkGetConnection networkGetConnection = new NetworkGetConnection(this, response -> {
                if (isShowDialog)
                    DialogUtils.hideProgressDialog(progressDialog);

                // Cleared before the response is parsed, so a later refresh is allowed even when
                // this response is an error.
                isPickupApiRunning = false;
                // The fragment's refresh indicator is stopped on every response, success or
                // failure.
                if (pickUpFragment != null)
                    ((HistoryFragment) pickUpFragment).hideRefreshIcon();

                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                // Only a SUCCESS code leads to parsing the order list. Any other code shows the
                // server's description, or the fixed fallback text when that description is null
                // or empty.
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    ArrayList<OrderModel> orderModelArrayList = ParsingUtils.parseOrderArray(response);
                    if (pickUpFragment != null)
                        ((HistoryFragment) pickUpFragment).onShipmentData(orderModelArrayList);
                } else {
                    String message = baseModel.getResponseDesc();
                    if (TextUtils.isEmpty(message))
                        message = "Something went wrong";

                    DialogUtils.showAlert(this, message, () -> {
                    });
                }
            });

            networkGetConnection.execute("https://api.logistics.example/ptl-api/mobile/v1/getOrderHistoryList/" + userId + "?type=" + Shipment.PICKUP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getPickupHistory, but with type DELIVERY, its own guard flag and the delivery
     * fragment as receiver.
     */
    public void getDeliveryHistory(boolean isShowDialog) {
        try {
            if (isDeliveryApiRunning) return;

            isDeliveryApiRunning = true;
            if (isShowDialog)
                progressDialog.show();

            NetworkGetConnection networkGetConnection = new NetworkGetConnection(this, response -> {
                if (isShowDialog)
                    DialogUtils.hideProgressDialog(progressDialog);

                isDeliveryApiRunning = false;
                if (deliveryFragment != null)
                    ((HistoryFragment) deliveryFragment).hideRefreshIcon();

                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    ArrayList<OrderModel> orderModelArrayList = ParsingUtils.parseOrderArray(response);
                    if (deliveryFragment != null)
                        ((HistoryFragment) deliveryFragment).onShipmentData(orderModelArrayList);
                } else {
                    String message = baseModel.getResponseDesc();
                    if (TextUtils.isEmpty(message))
                        message = "Something went wrong";

                    DialogUtils.showAlert(this, message, () -> {
                    });
                }
            });

            networkGetConnection.execute("https://api.logistics.example/ptl-api/mobile/v1/getOrderHistoryList/" + userId + "?type=" + Shipment.DELIVERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates both fragments from the integer value of their shipment type and adds pickup first,
     * then delivery. The tab listener treats position 0 as pickup, so it depends on this order.
     */
    private void setUpTabLayoutWithViewPager() {
        pickUpFragment = HistoryFragment.getHistoryFragmentInstance(Shipment.Type.PICKUP.getValue());
        deliveryFragment = HistoryFragment.getHistoryFragmentInstance(Shipment.Type.DELIVERY.getValue());

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(pickUpFragment, Shipment.Type.PICKUP.getTitle());
        adapter.addFragment(deliveryFragment, Shipment.Type.DELIVERY.getTitle());
        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment's view is torn down while the other
        // tab is shown, and both can receive data.
        viewPager.setOffscreenPageLimit(2);

    }

    private void setSpinnerAdapter() {
        // Spinner positions are indexes into R.array.filter_arrays, and sortList passes that index
        // on unchanged.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, getResources().getStringArray(R.array.filter_arrays));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d("HistoryActivity", "onItemSelected" + i);
        sortList(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sorting applies only to the delivery fragment. Before setData creates it, this call does
     * nothing.
     */
    private void sortList(int spinnerPosition) {
        if (deliveryFragment != null) {
            ((HistoryFragment) deliveryFragment).sortList(spinnerPosition);
        }
    }

}
