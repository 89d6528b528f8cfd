/*
 * Lists past orders as rows and opens DocketListActivity for the tapped order. shipmentType is
 * fixed at construction and picks whether each row shows the pickup or the delivery address, and
 * which date caption it uses. The adapter holds two list references: originalModelArrayList keeps
 * the list it was built with, and orderModelArrayList is the list rows are bound from. The Filter
 * returned by getFilter rebuilds the second list from the first and then refreshes every row. Row
 * taps read the list shown at that moment, so a tapped position always refers to the filtered
 * rows.
 */
package com.galvatro.ltl.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.DocketListActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Shipment;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;

public class HistoryRecyclerAdapter extends RecyclerView.Adapter<HistoryRecyclerAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Rows shown now. publishResults replaces it with a new list of matches, or with
     * originalModelArrayList itself when the query is empty.
     */
    private ArrayList<OrderModel> orderModelArrayList;
    /**
     * Unfiltered source for every search. The constructor sets it to the same list object as
     * orderModelArrayList, so until the first filter result is published both fields name one
     * list.
     */
    private ArrayList<OrderModel> originalModelArrayList;
    /**
     * Compared with the PICKUP and DELIVERY values of Shipment.Type. Any other value leaves the
     * caption and location text as the layout provides them.
     */
    private int shipmentType;

    public HistoryRecyclerAdapter(Context mContext, ArrayList<OrderModel> orderModelArrayList, int shipmentType) {
        this.mContext = mContext;
        this.orderModelArrayList = orderModelArrayList;
        this.originalModelArrayList = orderModelArrayList;
        this.shipmentType = shipmentType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception thrown while binding is printed. The row keeps the fields set before the
        // failure, and the fields after it are not set.
        try {
            // Pickup rows join from-city, from-state and from-pincode with single spaces. Delivery
            // rows join the to-side values the same way, giving text such as "Pune MH 411001".
            if (shipmentType == Shipment.Type.PICKUP.getValue()) {
                holder.tvPickUpTimeTitle.setText("PickUp Date:");
                holder.tvPickupLocation.setText(orderModelArrayList.get(position).getFromCity()+" "+orderModelArrayList.get(position).getFromState()+" "+orderModelArrayList.get(position).getFromPincode());
            } else if (shipmentType == Shipment.Type.DELIVERY.getValue()) {
                holder.tvPickUpTimeTitle.setText("Delivery Date:");
                holder.tvPickupLocation.setText(orderModelArrayList.get(position).getToCity()+" "+orderModelArrayList.get(position).getToState()+" "+orderModelArrayList.get(position).getToPincode());
            }
            holder.tvPickupCustomerName.setText(orderModelArrayList.get(position).getName());
            holder.tvPickupPhone.setText(orderModelArrayList.get(position).getContactNo());
            holder.tvOrderID.setText(orderModelArrayList.get(position).getOrderNo());
            // Both pickup and delivery rows take the date from getPickUpDateTime, reformatted from
            // Utils.SERVER_DATE_TIME_FORMAT to Utils.DISPLAY_DATE_FORMAT.
            holder.tvTimeOfPickUp.setText(Utils.getDateFromFormat(orderModelArrayList.get(position).getPickUpDateTime(),
                    Utils.SERVER_DATE_TIME_FORMAT, Utils.DISPLAY_DATE_FORMAT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after a search this is the number of matches.
        return orderModelArrayList.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased once, and each checked field is lowercased below, so
                // matching ignores case. A field matches when it contains the query anywhere in
                // its text.
                String searchString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();

                // An empty query republishes the original list object itself, not a copy of it.
                if (searchString == null || searchString.length() == 0) {

                    filterResults.values = originalModelArrayList;
                    filterResults.count = originalModelArrayList.size();
                } else {
                    ArrayList<OrderModel> filterList = new ArrayList<>();

                    // Matching checks name, order number, and the getCity, getState and getPincode
                    // values, not the from/to fields shown in the row. For example, the query
                    // "ord12" keeps an order whose number is "ORD123". A getter that returns null
                    // when it is reached here throws inside filtering.
                    for (OrderModel orderModel : originalModelArrayList) {
                        if (orderModel.getName().toLowerCase().contains(searchString)
                                || orderModel.getOrderNo().toLowerCase().contains(searchString)
                                || orderModel.getCity().toLowerCase().contains(searchString)
                                || orderModel.getState().toLowerCase().contains(searchString)
                                || orderModel.getPincode().toLowerCase().contains(searchString)
                                ) {
                            filterList.add(orderModel);
                        }
                    }
                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The Filter runs this on the main thread after performFiltering. The cast holds
                // because both branches above store an ArrayList<OrderModel>.
                orderModelArrayList = (ArrayList<OrderModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Each holder sets its click listener once. The listener looks up the order at the holder's
     * current adapter position when the tap happens.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPickupCustomerName, tvPickupLocation, tvPickupPhone, tvOrderID, tvTimeOfPickUp,
                tvPickUpTimeTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvPickupCustomerName = itemView.findViewById(R.id.tv_pickup_name);
            tvPickupPhone = itemView.findViewById(R.id.tv_pickup_phone);
            tvOrderID = itemView.findViewById(R.id.tv_delivery_order_id);
            tvPickupLocation = itemView.findViewById(R.id.tv_pickup_from);
            tvTimeOfPickUp = itemView.findViewById(R.id.tv_pickup_time);
            tvPickUpTimeTitle = itemView.findViewById(R.id.picked_time_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends HISTORY_TYPE set to true, the order id, the order number and the
                    // adapter's shipment type as extras to DocketListActivity.
                    Intent intent = new Intent(mContext, DocketListActivity.class);
                    intent.putExtra("HISTORY_TYPE", true);
                    intent.putExtra(Constants.ORDER_ID, orderModelArrayList.
                            get(getAdapterPosition()).getOrderId());
                    intent.putExtra(Constants.ORDER_NO, orderModelArrayList.
                            get(getAdapterPosition()).getOrderNo());
                    intent.putExtra(Constants.KEY_SHIPMENT_TYPE, shipmentType);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
