/*
 * Shows the dockets of one order, and what each row offers depends on shipmentType and
 * isHistoryType, which are fixed when the adapter is built. In active lists, an edit icon appears
 * only for editable pickup dockets. In delivery history, a POD count and an add-POD control
 * appear, and the row is tinted green or red by whether any POD image exists. Tapping a row opens
 * ShipmentDetailsActivity. The print, edit, add-POD, POD-count and call controls open print
 * preview, the docket editor, a confirmation that reports to OnPodAddListener, an image dialog,
 * and the dialer. The image dialog needs the context to be an AppCompatActivity.
 */
package com.galvatro.ltl.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.CreateDocketActivity;
import com.galvatro.ltl.activities.ShipmentDetailsActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Shipment;
import com.galvatro.ltl.fragments.ImageDialogFragment;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.printer.ui.PrintPreviewActivity;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;

public class DocketRecyclerAdapter extends RecyclerView.Adapter<DocketRecyclerAdapter.DocketViewHolder> {
    private Context context;
    private ArrayList<DocketModel> docketList;
    private boolean isHistoryType;
    private int shipmentType;
    private ProgressDialog progressDialog;
    /**
     * These belong to the parent order and are the same for every row. They are only passed on
     * when a docket is opened for editing.
     */
    private String orderId, orderNo;
    /**
     * Can be null; the add-POD confirmation then does nothing.
     */
    private OnPodAddListener listener;

    public DocketRecyclerAdapter(Context context, ArrayList<DocketModel> docketList, int shipmentType,
                                 String orderId, String orderNo, boolean isHistoryType, OnPodAddListener listener) {
        this.context = context;
        this.docketList = docketList;
        this.shipmentType = shipmentType;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.isHistoryType = isHistoryType;
        progressDialog = DialogUtils.getProgressDialog(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public DocketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DocketViewHolder(LayoutInflater.from(context).inflate(R.layout.row_docket_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocketViewHolder holder, int position) {
        // Any shipmentType other than PICKUP takes the delivery branch and shows the destination
        // city and pin.
        if (shipmentType == Shipment.Type.PICKUP.getValue()) {
            holder.tvPickUpTimeTitle.setText("PickUp Date:");
            holder.tvPickupLocation.setText(docketList.get(position).getFromCity() + " " + docketList.get(position).getFromPin());
        } else {
            holder.tvPickUpTimeTitle.setText("Delivery Date:");
            holder.tvPickupLocation.setText(docketList.get(position).getToCity() + " " + docketList.get(position).getToPin());
        }
        // A failure while setting the docket number, name, phone or formatting the
        // epoch-millisecond date is printed and swallowed. The visibility and colour logic below
        // still runs.
        try {

            holder.tvDocketID.setText(Utils.checkNotNull(docketList.get(position).getDocketNo()));
            holder.tvPickupCustomerName.setText(docketList.get(position).getFromName());
            holder.tvPickupPhone.setText(docketList.get(position).getFromPhoneNo());
            // The pickup time is held in epoch milliseconds and shown in DISPLAY_DATE_FORMAT.
            holder.tvTimeOfPickUp.setText(Utils.getDateFromMilli(docketList.get(position).getPickupDatetime(), Utils.DISPLAY_DATE_FORMAT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The edit icon is set both ways on every bind because holders are reused: a holder that
        // showed an editable docket would otherwise keep the icon.
        if (!isHistoryType) {
            if (shipmentType == Shipment.Type.PICKUP.getValue() && docketList.get(position).isEditable()) {
                holder.ivEdit.setVisibility(View.VISIBLE);
            } else {
                holder.ivEdit.setVisibility(View.GONE);
            }
        } else {
            // Only in delivery history: at least one POD image gives a light green row and none
            // gives light red. The count is shown as text, for example 3 images gives "3".
            // Concatenating with "" turns the int into a String, so setText does not treat the
            // number as a resource id.
            if (shipmentType == Shipment.Type.DELIVERY.getValue()) {
                if (docketList.get(position).getImageList().size() > 0) {
                    holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.light_green));
                } else {
                    holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.light_red));
                }
                holder.tvPODCount.setText("" + docketList.get(position).getImageList().size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return docketList.size();
    }

    class DocketViewHolder extends RecyclerView.ViewHolder {
        TextView tvPickupCustomerName, tvPickupPhone, tvDocketID, tvPickupLocation, tvTimeOfPickUp, tvPickUpTimeTitle;
        ImageView ivEdit, ivCall;
        TextView tvAddPOD, tvPODCount;
        LinearLayout mainLayout;

        public DocketViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPickupCustomerName = itemView.findViewById(R.id.tv_pickup_name);
            tvPickupPhone = itemView.findViewById(R.id.tv_pickup_phone);
            tvDocketID = itemView.findViewById(R.id.tv_docket_id);
            tvPickupLocation = itemView.findViewById(R.id.tv_pickup_from);
            tvTimeOfPickUp = itemView.findViewById(R.id.tv_pickup_time);
            tvPickUpTimeTitle = itemView.findViewById(R.id.picked_time_title);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            tvAddPOD = itemView.findViewById(R.id.add_pod);
            tvPODCount = itemView.findViewById(R.id.tv_pod_count);
            mainLayout = itemView.findViewById(R.id.main_layout);
            ivCall = itemView.findViewById(R.id.iv_call);
            // These controls are made visible once, when the holder is created, since both flags
            // stay fixed for the adapter's lifetime; otherwise they keep the layout's default
            // visibility.
            if (isHistoryType && shipmentType == Shipment.Type.DELIVERY.getValue()) {
                tvAddPOD.setVisibility(View.VISIBLE);
                tvPODCount.setVisibility(View.VISIBLE);
            }

            // Every click handler reads getAdapterPosition() at tap time, so it acts on the row's
            // current position rather than the one it had when bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShipmentDetailsActivity.class);
                    intent.putExtra("HISTORY_TYPE", isHistoryType);
                    intent.putExtra("DOCKET_MODEL", docketList.get(getAdapterPosition()));
                    intent.putExtra(Constants.DOCKET_ID, docketList.get(getAdapterPosition()).getDocketId());
                    intent.putExtra(Constants.DOCKET_NO, docketList.get(getAdapterPosition()).getDocketNo());
                    intent.putExtra(Constants.KEY_SHIPMENT_TYPE, shipmentType);
                    context.startActivity(intent);
                }
            });
            // Print preview receives the docket's packet count, origin city, destination city and
            // docket number.
            itemView.findViewById(R.id.tv_print).setOnClickListener(view -> context.startActivity(PrintPreviewActivity.createIntent(context, docketList.get(getAdapterPosition()).getTotalPacketsInDocket(), docketList.get(getAdapterPosition()).getFromCity(), docketList.get(getAdapterPosition()).getToCity(), docketList.get(getAdapterPosition()).getDocketNo())));

            // The edit icon is only visible for editable pickup dockets in active lists, so this
            // is the only path into CreateDocketActivity with EDITABLE_TYPE set to true.
            ivEdit.setOnClickListener(view -> {
                Intent intent = new Intent(context, CreateDocketActivity.class);
                intent.putExtra("DOCKET_MODEL", docketList.get(getAdapterPosition()));
                intent.putExtra(Constants.ORDER_ID, orderId);
                intent.putExtra(Constants.ORDER_NO, orderNo);
                intent.putExtra(Constants.KEY_SHIPMENT_TYPE, shipmentType);
                intent.putExtra("EDITABLE_TYPE", true);
                context.startActivity(intent);
            });
            tvAddPOD.setOnClickListener(v -> {
                // The position and docket id are read when the user confirms, not when the control
                // is tapped.
                DialogUtils.showAlertWithCancel(context, "Add", "Do you want add POD?",new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPodClick(getAdapterPosition(), docketList.get(getAdapterPosition()).getDocketId());
                        }
                    }
                },null);
            });
            tvPODCount.setOnClickListener(v -> {
                // The dialog opens only when the docket has images, and the list is handed over
                // under the "photo_list" key. The cast assumes the context is an
                // AppCompatActivity.
                if (docketList.get(getAdapterPosition()).getImageList().size() > 0) {
                    ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("photo_list", docketList.get(getAdapterPosition()).getImageList());
                    imageDialogFragment.setArguments(bundle);
                    imageDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), ImageDialogFragment.TAG);

                }

            });
            ivCall.setOnClickListener(view -> {
                // Dials the docket sender's number with ACTION_DIAL, which only fills in the
                // dialer; a null or empty number is ignored.
                String phoneNo = docketList.get(getAdapterPosition()).getFromPhoneNo();
                if (phoneNo != null && !phoneNo.isEmpty()) {
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" + phoneNo));
                    context.startActivity(i);
                }
            });
        }
    }

    /**
     * Implemented by the host screen to add a POD for the docket identified by position and id.
     */
    public interface OnPodAddListener {
        void onPodClick(int pos, String docketId);
    }

}
