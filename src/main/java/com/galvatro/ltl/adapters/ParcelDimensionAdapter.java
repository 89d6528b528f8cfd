/*
 * Shows one row per packet with its dimensions, weight, count, volumetric weight and invoice
 * value, along with an image-preview icon and an edit icon. Each packet's isImageChanged flag
 * picks the image source: false selects the server path from getPacketImageUrl, and true selects
 * the base64 text from getPacketImageBase64. Binding uses that choice to show or hide the preview
 * icon. Tapping the icon uses the same choice to open ImagePreviewActivity with either the URL
 * type or the base64 type. Edit taps go to the OnEditListener by adapter position, and when
 * isEditable is false the edit icon is hidden in every row.
 */
package com.galvatro.ltl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.ImagePreviewActivity;
import com.galvatro.ltl.constants.Type;
import com.galvatro.ltl.models.PacketDimen;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ParcelDimensionAdapter extends RecyclerView.Adapter<ParcelDimensionAdapter.ParcelDimensionViewHolder> {

    private Context context;
    /**
     * Stored as the caller's list reference. Changes the owner makes appear in the rows after the
     * owner notifies the adapter.
     */
    private ArrayList<PacketDimen> list;
    private OnEditListener listener;
    /**
     * Read once per holder, in the holder's constructor.
     */
    private boolean isEditable;

    public ParcelDimensionAdapter(Context context, ArrayList<PacketDimen> pkgList, OnEditListener listener, boolean isEditable) {
        this.context = context;
        this.list = pkgList;
        this.listener = listener;
        this.isEditable = isEditable;
    }

    @Override
    public ParcelDimensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.parcel_dimension_row, parent, false);
        return new ParcelDimensionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParcelDimensionViewHolder holder, int position) {
        // A failure in any setter in this outer block stops the remaining fields of the row from
        // being set, and the exception is printed.
        try {
            holder.tvLength.setText("L: " + list.get(position).getLength());
            holder.tvWidth.setText("W: " + list.get(position).getWidth());
            holder.tvHeight.setText("H: " + list.get(position).getHeight());
            // Weight has its own catch, so a failure here still lets count, volumetric weight,
            // invoice value and image state be bound.
            try {
                holder.tvWeight.setText("Wt: " + list.get(position).getWeight());
            }catch (Exception e) {
                e.printStackTrace();
            }
            holder.packetCount.setText("Count: " + list.get(position).getPacketCount());
            // The pattern "##.##" keeps at most two decimals. For example, 12.3456 shows as
            // "Vol.Wt: 12.35".
            holder.tvVolumetricWeight.setText("Vol.Wt: " + new DecimalFormat("##.##").format(list.get(position).getVolumetricWeight()));
            holder.tvInvoiceValue.setText("Invoice Value: " + list.get(position).getInvoiceValue());

            // The preview icon is visible only when the chosen source is non-null and non-empty.
            // Otherwise it is set to GONE, so it takes no space in the row.
            if (!list.get(position).isImageChanged()) {
                try {
                    if (list.get(position).getPacketImageUrl() != null && !list.get(position).getPacketImageUrl().isEmpty()) {
                        holder.ivImagePreView.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivImagePreView.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (list.get(position).getPacketImageBase64() != null && !list.get(position).getPacketImageBase64().isEmpty()) {
                    holder.ivImagePreView.setVisibility(View.VISIBLE);
                } else {
                    holder.ivImagePreView.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder. The click listeners read the list at tap time, so they
     * follow later changes to the list.
     */
    class ParcelDimensionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSrNo, tvLength, tvWidth, tvHeight, tvWeight,packetCount;

        private ImageView ivImagePreView, ivEdit;
        private TextView tvVolumetricWeight, tvInvoiceValue;

        public ParcelDimensionViewHolder(View itemView) {
            super(itemView);
            tvLength = itemView.findViewById(R.id.packet_length);
            tvWidth = itemView.findViewById(R.id.packet_width);
            tvHeight = itemView.findViewById(R.id.packet_height);
            tvWeight = itemView.findViewById(R.id.packet_weight);
            packetCount = itemView.findViewById(R.id.packet_count);
            ivImagePreView = itemView.findViewById(R.id.iv_image_preview);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            tvVolumetricWeight = itemView.findViewById(R.id.packet_volumetric_weight);
            tvInvoiceValue = itemView.findViewById(R.id.packet_invoice_value);


            // The edit icon still gets its click listener below, but a GONE view receives no taps.
            if (!isEditable) {
                ivEdit.setVisibility(View.GONE);
            }

            ivImagePreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same source choice as binding. An empty source shows a toast
                    // instead of opening the preview. A row being removed or rebound has no
                    // position, and the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (!list.get(getAdapterPosition()).isImageChanged()) {
                        try {
                            if (list.get(getAdapterPosition()).getPacketImageUrl() != null &&
                                    !list.get(getAdapterPosition()).getPacketImageUrl().isEmpty()) {
                                // The stored path is appended to the fixed host string, and the
                                // numeric URL type is passed as a String.
                                context.startActivity(ImagePreviewActivity.getInstance(
                                        context, Type.Image.URL.getType() + "", "http://api.ltl.example/" +
                                                list.get(getAdapterPosition()).getPacketImageUrl()));
                            } else {
                                Toast.makeText(context, context.getResources().
                                        getString(R.string.image_not_available), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The base64 text is passed to the preview unchanged, with the base64
                        // type.
                        if (list.get(getAdapterPosition()).getPacketImageBase64() != null &&
                                !list.get(getAdapterPosition()).getPacketImageBase64().isEmpty()) {
                            context.startActivity(ImagePreviewActivity.getInstance(
                                    context, Type.Image.Base64.getType() + "",
                                    list.get(getAdapterPosition()).getPacketImageBase64()));
                        } else {
                            Toast.makeText(context, context.getResources().
                                    getString(R.string.image_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, or on a row without a position, the edit tap is ignored.
                    // Otherwise the owner gets the adapter position of the packet to edit.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onEditClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Callback to the owner for edit taps. The position it receives is the adapter position at the
     * time of the tap.
     */
    public interface OnEditListener {
        void onEditClick(int position);
    }

}
