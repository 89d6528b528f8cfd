/*
 * Lists co-loader names from MModel items, one per row, and reports a tapped row to
 * SpinnerItemSelectedId with its position, id and name. The tapped position is also stored in
 * selectedPosition, which starts at -1. Binding shows only the name and does not mark the tapped
 * row.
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
import com.galvatro.ltl.models.MModel;

import java.util.ArrayList;

public class SpinnerCoLoaderAdapter extends RecyclerView.Adapter<SpinnerCoLoaderAdapter.FilterViewHolder> {

    private Context context;
    private ArrayList<MModel> list;
    /**
     * Holds -1 until the first tap, and after that the last tapped adapter position.
     */
    private int selectedPosition = -1;
    private SpinnerItemSelectedId listener;

    public SpinnerCoLoaderAdapter(Context context, ArrayList<MModel> list,
                                  SpinnerItemSelectedId listener
                                 ) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.tvItemName.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;

        public FilterViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tv_item_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it is the row's current place in the
                    // list.
                    selectedPosition = getAdapterPosition();

                    // Without a listener, a tap only updates selectedPosition.
                    if (listener != null) {
                        listener.onSelected(selectedPosition,
                                list.get(getAdapterPosition()).getId(),
                                list.get(getAdapterPosition()).getName());
                    }

                }
            });
        }
    }
}
