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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.HistoryActivity;
import com.galvatro.ltl.adapters.HistoryRecyclerAdapter;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists past orders of one shipment type. HistoryActivity fetches them and pushes them in through
 * onShipmentData, possibly before this fragment has a view; the list is kept and shown once it has.
 */
public class HistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView historyRecyclerView;
    private HistoryRecyclerAdapter adapter;
    private EditText etSearch;
    private int shipmentType;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView tvNoData;
    private ImageView ivSearchIcon;
    private ArrayList<OrderModel> orderModelArrayList = new ArrayList<>();
    /**
     * True once the first response came, so a view made later does not start loading again.
     */
    private boolean isLoaded = false;
    /**
     * The last filter spinner position, -1 until sortList is called; applied to later data too.
     */
    private int sortPosition = -1;

    /**
     * The type goes into the arguments Bundle so it is restored when the system re-creates the
     * fragment.
     */
    public static Fragment getHistoryFragmentInstance(int shipmentType) {
        Fragment historyFragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.KEY_SHIPMENT_TYPE, shipmentType);
        historyFragment.setArguments(args);
        return historyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shipmentType = getArguments().getInt(Constants.KEY_SHIPMENT_TYPE, 0);
        return inflater.inflate(R.layout.fragment_dashboard_delivery, container, false);
    }

    @Override
    public void initUI(View v) {
        historyRecyclerView = v.findViewById(R.id.rv_dashboard_delivery);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        etSearch = v.findViewById(R.id.et_search);
        ivSearchIcon = v.findViewById(R.id.iv_search_icon);
        tvNoData = v.findViewById(R.id.tv_no_data);
        mShimmerViewContainer = v.findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmer();
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        ivSearchIcon.setOnClickListener(view -> {
            etSearch.requestFocus();
            Utils.showSoftKeyboard(getActivity(), etSearch);
        });
    }

    @Override
    public void setData() {
        adapter = new HistoryRecyclerAdapter(getActivity(), orderModelArrayList, shipmentType);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyRecyclerView.setAdapter(adapter);
        if (isLoaded) {
            hideRefreshIcon();
            showList();
        }
    }

    /**
     * Refills the list instance the adapter holds, in the order last chosen with sortList.
     */
    public void onShipmentData(ArrayList<OrderModel> items) {
        orderModelArrayList.clear();
        orderModelArrayList.addAll(items);
        if (sortPosition != -1) {
            sortList(sortPosition);
        }
        showList();
    }

    /**
     * Orders of the type at the filter spinner's position (that of Shipment.Type) come first; the
     * sort is stable and drops nothing.
     */
    public void sortList(int spinnerPosition) {
        sortPosition = spinnerPosition;
        Collections.sort(orderModelArrayList, (o1, o2) ->
                Boolean.compare(o2.getType() == spinnerPosition, o1.getType() == spinnerPosition));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing to views not yet made.
     */
    private void showList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (tvNoData != null) {
            tvNoData.setVisibility(orderModelArrayList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        if (Utils.isNetworkAvailable(getActivity())) {
            ((HistoryActivity) getActivity()).getHistory(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            DialogUtils.showAlert(getActivity(), getActivity().getString(R.string.network_not_available), null);
        }
    }

    /**
     * Ends the loading state; before the view exists it is only remembered.
     */
    public void hideRefreshIcon() {
        isLoaded = true;
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (mShimmerViewContainer != null) {
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(View.GONE);
        }
    }
}
