/*
 * Shows a list of orders and lets the user search it and open one. Each row shows the customer
 * name, phone, order number and pickup date, plus a location label chosen by shipmentType: the
 * from-address for pickup and the to-address for delivery. Two list references drive everything:
 * originalModelArrayList always holds the list given to the constructor, while orderModelArrayList
 * holds the rows currently shown and is replaced by the filter. Binding, item count and both click
 * handlers read the shown list, so a position always refers to a filtered row. Tapping a row
 * writes unit and client values into static Constants fields, then starts DocketListActivity.
 */
package com.galvatro.ltl.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.DocketListActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Shipment;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;

public class DeliveryFragmentAdapter extends RecyclerView.Adapter<DeliveryFragmentAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * orderModelArrayList is what positions index into; originalModelArrayList is the source for
     * every search and is never reassigned after construction.
     */
    private ArrayList<OrderModel> orderModelArrayList, originalModelArrayList;
    /**
     * Compared with Shipment.Type values to pick the date title and the address, and forwarded
     * unchanged to DocketListActivity.
     */
    private int shipmentType;

    public DeliveryFragmentAdapter(Context context, ArrayList<OrderModel> orderModelArrayList, int shipmentType) {
        mContext = context;
        this.orderModelArrayList = orderModelArrayList;
        // Both references start as the same list object, so adding to the caller's list before any
        // filtering shows up in both.
        originalModelArrayList = orderModelArrayList;
        this.shipmentType = shipmentType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An exception anywhere in binding, for example from date reformatting, is printed and
        // swallowed, so the row keeps whatever text was set before the failure.
        try {
            // Only PICKUP and DELIVERY set the title and location; any other shipmentType leaves
            // those two views unchanged.
            if (shipmentType == Shipment.Type.PICKUP.getValue()) {
                holder.tvPickUpTimeTitle.setText("PickUp Date:");
                holder.tvPickupLocation.setText(orderModelArrayList.get(position).getFromCity() + " " + orderModelArrayList.get(position).getFromState() + " " + orderModelArrayList.get(position).getFromPincode());
            } else if (shipmentType == Shipment.Type.DELIVERY.getValue()) {
                holder.tvPickUpTimeTitle.setText("Delivery Date:");
                holder.tvPickupLocation.setText(orderModelArrayList.get(position).getToCity() + " " + orderModelArrayList.get(position).getToState() + " " + orderModelArrayList.get(position).getToPincode());
            }
            holder.tvPickupCustomerName.setText(orderModelArrayList.get(position).getName());
            holder.tvPickupPhone.setText(orderModelArrayList.get(position).getContactNo());
            holder.tvOrderID.setText(orderModelArrayList.get(position).getOrderNo());

            // The pickup time is reformatted from SERVER_DATE_TIME_FORMAT text to DISPLAY_DATE_FORMAT.
            holder.tvTimeOfPickUp.setText(Utils.getDateFromFormat(orderModelArrayList.get(position).getPickUpDateTime(), Utils.SERVER_DATE_TIME_FORMAT, Utils.DISPLAY_DATE_FORMAT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return orderModelArrayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lower-cased and matched as a substring against the lower-cased
                // name, order number, city, state and pincode. For example, "mum" keeps an order
                // whose city is "Mumbai", and "4000" keeps one whose pincode is "400001".
                String searchString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (searchString != null && searchString.length() != 0) {
                    ArrayList<OrderModel> searchList = new ArrayList<>();
                    // Each search starts from the full list, not from the previous result, so
                    // deleting characters from the query widens the result again.
                    for (OrderModel orderModel : originalModelArrayList) {
                        if (orderModel.getName().toLowerCase().contains(searchString) || orderModel.getOrderNo().toLowerCase().contains(searchString) || orderModel.getCity().toLowerCase().contains(searchString) || orderModel.getState().toLowerCase().contains(searchString)
                                || orderModel.getPincode().toLowerCase().contains(searchString))
                            searchList.add(orderModel);
                    }
                    filterResults.values = searchList;
                    filterResults.count = searchList.size();
                } else {
                    // An empty query publishes the original list object itself, which restores
                    // every order.
                    filterResults.values = originalModelArrayList;
                    filterResults.count = originalModelArrayList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers results on the main thread. The shown list is swapped and the
                // whole list is redrawn, because the change can remove or add rows anywhere.
                orderModelArrayList = (ArrayList<OrderModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPickupCustomerName, tvPickupPhone, tvOrderID, tvPickupLocation, tvTimeOfPickUp, tvPickUpTimeTitle;
        ImageView ivCall;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPickupCustomerName = itemView.findViewById(R.id.tv_pickup_name);
            tvPickupPhone = itemView.findViewById(R.id.tv_pickup_phone);
            tvOrderID = itemView.findViewById(R.id.tv_delivery_order_id);
            tvPickupLocation = itemView.findViewById(R.id.tv_pickup_from);
            tvTimeOfPickUp = itemView.findViewById(R.id.tv_pickup_time);
            tvPickUpTimeTitle = itemView.findViewById(R.id.picked_time_title);
            ivCall = itemView.findViewById(R.id.iv_call);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row being removed or rebound has no position, and the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // These values come from the tapped order and are stored in static Constants
                    // fields. Code that reads them later sees the values of the most recently
                    // tapped order.
                    Constants.UNIT_ID=orderModelArrayList.get(getAdapterPosition()).getUnitId();
                    Constants.UNIT=orderModelArrayList.get(getAdapterPosition()).getUnitName();
                    Constants.CFT_VALUE=orderModelArrayList.get(getAdapterPosition()).getCft_value();
                    Constants.clientId=orderModelArrayList.get(getAdapterPosition()).getClientId();
                    Intent intent = new Intent(mContext, DocketListActivity.class);
                    // HISTORY_TYPE is always false from this adapter. The whole OrderModel is also
                    // added as an extra, which works only because it is Serializable or
                    // Parcelable.
                    intent.putExtra("HISTORY_TYPE", false);
                    intent.putExtra("ORDER_MODEL", orderModelArrayList.get(getAdapterPosition()));
                    intent.putExtra(Constants.ORDER_ID, orderModelArrayList.get(getAdapterPosition()).getOrderId());
                    intent.putExtra(Constants.ORDER_NO, orderModelArrayList.get(getAdapterPosition()).getOrderNo());
                    // The screen that opens receives the same shipmentType this adapter was built
                    // with.
                    intent.putExtra(Constants.KEY_SHIPMENT_TYPE, shipmentType);
                    mContext.startActivity(intent);
                }
            });
            // ACTION_DIAL only opens the dialer with the number filled in and needs no call
            // permission. A null or empty number, or a row without a position, does nothing.
            ivCall.setOnClickListener(view -> {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        String phoneNo = orderModelArrayList.get(getAdapterPosition()).getContactNo();
                        if (phoneNo != null && !phoneNo.isEmpty()) {
                            Intent i = new Intent(Intent.ACTION_DIAL);
                            i.setData(Uri.parse("tel:" + phoneNo));
                            mContext.startActivity(i);
                        }
                    }
            );
        }
    }

    private void callCustomer(String phoneNo) {
        if (phoneNo != null && !phoneNo.isEmpty() && phoneNo.contains("\r\n")) {
            phoneNo = phoneNo.replaceAll("\r\n", "");
        }
        if (phoneNo != null && !phoneNo.isEmpty() && !phoneNo.equals("null")) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:+91".concat(phoneNo)));
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 101);
                return;
            }
            mContext.startActivity(callIntent);
        } else {
            Toast.makeText(mContext, "Phone Number not available", Toast.LENGTH_SHORT).show();
        }
    }

}
