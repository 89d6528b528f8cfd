/*
 * Shows each StateModel's name in a RecyclerView row inflated from row_filter, and reports a
 * tapped row's position, id and name to a SpinnerItemSelectedId listener. The click handler lives
 * in the nested holder but reads the adapter's list and listener and writes its selectedPosition,
 * so each holder is tied to the adapter instance that created it.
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
import com.galvatro.ltl.models.StateModel;

import java.util.ArrayList;

public class SpinnerStateAdapter extends RecyclerView.Adapter<SpinnerStateAdapter.FilterViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so binding and getItemCount always read the caller's current
     * list; changes to it need the usual RecyclerView notify calls to show up.
     */
    private ArrayList<StateModel> stateList;
    private SpinnerItemSelectedId listener;
    /**
     * Starts at -1 before any row is tapped and is overwritten by the row click handler each time
     * a row is tapped.
     */
    private int selectedPosition = -1;

    public SpinnerStateAdapter(Context context, ArrayList<StateModel> stateList, SpinnerItemSelectedId listener) {
        this.context = context;
        this.stateList = stateList;
        this.listener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.tvItemName.setText(stateList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return stateList.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItemName;

        public FilterViewHolder(View view) {
            super(view);

            tvItemName = view.findViewById(R.id.tv_item_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped rather than captured at bind
                    // time, so it follows rows that moved after binding.
                    selectedPosition = getAdapterPosition();
                    if(listener != null)
                    listener.onSelected(selectedPosition, stateList.get(getAdapterPosition()).getId(),
                                        stateList.get(getAdapterPosition()).getName());
                }
            });
        }

    }
}
