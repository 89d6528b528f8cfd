/*
 * Lists pincodes from PincodeModel items and reports a tapped row to SpinnerItemSelectedId with
 * its position, the model's id and the pincode text. The tapped position is kept in
 * selectedPosition, which starts at -1. Binding shows only the pincode and draws no selection.
 */
package com.galvatro.ltl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.interfaces.SpinnerItemSelectedId;
import com.galvatro.ltl.models.PincodeModel;

import java.util.ArrayList;

public class SpinnerPincodeAdapter extends RecyclerView.Adapter<SpinnerPincodeAdapter.FilterViewHolder> {

    private Context context;
    private ArrayList<PincodeModel> pincodeList;
    private int selectedPosition = -1;
    private SpinnerItemSelectedId listener;

    public SpinnerPincodeAdapter(Context context, ArrayList<PincodeModel> pincodeList, SpinnerItemSelectedId listener) {
        this.context = context;
        this.pincodeList = pincodeList;
        this.listener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // The row text is the pincode itself, the same string passed as the label on a tap.
        holder.tvItemName.setText(pincodeList.get(position).getPincode());
    }

    @Override
    public int getItemCount() {
        return pincodeList.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;

        public FilterViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tv_item_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at tap time, so the position matches the row's current place in the
                    // list.
                    selectedPosition = getAdapterPosition();

                    // Without a listener, a tap only records the position.
                    if (listener != null) {
                        listener.onSelected(selectedPosition,
                                pincodeList.get(getAdapterPosition()).getId(),
                                pincodeList.get(getAdapterPosition()).getPincode());
                    }

                }
            });
        }
    }
}
