/*
 * Shows one shipment type's orders in a searchable, pull-to-refresh list. The factory method
 * stores the type in the arguments, onCreateView reads it, and the BaseFragment sequence then
 * binds views, listeners and an adapter over orderModelArrayList. Loading is started through
 * HomeActivity.getOrders, both when the activity is created and on each swipe. Lists arrive
 * through onShipmentDataRefresh, which refills the shared list in place and toggles the
 * empty-state text. A shimmer placeholder starts in initUI and stops only when hideRefreshIcon
 * runs.
 */
package com.galvatro.ltl.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.HomeActivity;
import com.galvatro.ltl.adapters.DeliveryFragmentAdapter;
import com.galvatro.ltl.constants.Shipment;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;

public class DeliveryFragment extends BaseFragment implements HomeActivity.ShipmentDataRefresh, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView deliveryRecyclerView;
    private DeliveryFragmentAdapter adapter;
    private EditText etSearch;
    /**
     * Default only; getBundleData overwrites it from the arguments in onCreateView.
     */
    private int shipmentType = Shipment.Type.PICKUP.getValue();
    private String userId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView tvNoData;
    private ImageView ivSearchIcon;
    /**
     * The same instance is handed to the adapter and refilled by onShipmentDataRefresh, so it is
     * never reassigned.
     */
    private ArrayList<OrderModel> orderModelArrayList = new ArrayList<>();

    /**
     * Callers should build the fragment here so the arguments read by getBundleData exist.
     */
    public static Fragment getShipmentFragmentInstance(int shipmentType) {
        Fragment shipmentFragment = new DeliveryFragment();
        Bundle args = new Bundle();
        args.putInt(com.galvatro.ltl.constants.Constants.KEY_SHIPMENT_TYPE, shipmentType);
        shipmentFragment.setArguments(args);
        return shipmentFragment;
    }

    public void getBundleData() {
        // A missing key yields 0 rather than keeping the PICKUP default set on the field.
        shipmentType = getArguments().getInt(com.galvatro.ltl.constants.Constants.KEY_SHIPMENT_TYPE, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host to be a HomeActivity; offline, the refresh spinner and shimmer are
        // cleared instead of waiting for data that will not come.
        if (Utils.isNetworkAvailable(getActivity())) {
            ((HomeActivity) getActivity()).getOrders(false);
        } else {
            try {
                hideRefreshIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = PreferenceUtils.getUserId(getActivity());
        // Runs before inflation and before setData, so the adapter is built with the type from the
        // arguments.
        getBundleData();
        View view = inflater.inflate(R.layout.fragment_dashboard_delivery, container, false);
        return view;
    }

    @Override
    public void initUI(View v) {
        deliveryRecyclerView = v.findViewById(R.id.rv_dashboard_delivery);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        etSearch = v.findViewById(R.id.et_search);
        ivSearchIcon = v.findViewById(R.id.iv_search_icon);
        tvNoData = v.findViewById(R.id.tv_no_data);
        mShimmerViewContainer = v.findViewById(R.id.shimmer_view_container);
        // Keeps running until hideRefreshIcon stops and hides it.
        mShimmerViewContainer.startShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The watcher is attached before setData creates the adapter, which is safe because text
        // changes only arrive after setup has finished.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Apply temporary filter

                adapter.getFilter().filter(s.toString());

            }
        });

        // The icon only moves focus to the search box and opens the keyboard; it does no searching
        // itself.
        ivSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.requestFocus();
                Utils.showSoftKeyboard(getActivity(), etSearch);
            }
        });
    }

    @Override
    public void setData() {
        setRecyclerAdapter();
    }

    private void setRecyclerAdapter() {
        // The adapter receives shipmentType, so the same adapter class can render each shipment
        // type.
        adapter = new DeliveryFragmentAdapter(getActivity(), orderModelArrayList, shipmentType);
        deliveryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        deliveryRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onShipmentDataRefresh(ArrayList<OrderModel> items) {
        // May run before the view exists, hence the null checks on the refresh layout and adapter.
        try {
            if (null != swipeRefreshLayout) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Clearing and adding in place keeps the adapter pointed at the same list; an empty
            // items list leaves it empty and shows tvNoData.
            orderModelArrayList.clear();
            orderModelArrayList.addAll(items);
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            if (orderModelArrayList != null && orderModelArrayList.size() > 0) {
                tvNoData.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        System.out.println(">>>>> onRefresh ");

        // Offline, the swipe spinner is stopped at once and an alert explains why nothing
        // reloaded.
        if (Utils.isNetworkAvailable(getActivity())) {
            ((HomeActivity) getActivity()).getOrders(false);
        } else {
            if (null != swipeRefreshLayout) {
                swipeRefreshLayout.setRefreshing(false);
            }
            DialogUtils.showAlert(getActivity(), getActivity().getString(R.string.network_not_available), null);
        }
    }

    /**
     * Safe to call before initUI because both views are null-checked.
     */
    public void hideRefreshIcon() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (mShimmerViewContainer != null) {
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
