/*
 * Supplies a fixed five rows of the parcel-list row layout to a RecyclerView, and binding leaves
 * each row as the layout inflates it.
 */
package com.galvatro.ltl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;

public class ParcelListAdapter extends RecyclerView.Adapter<ParcelListAdapter.ViewHolder> {

    private Context mContext;

    public ParcelListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters on the row's root in the XML are
        // not applied and RecyclerView gives the row its default ones.
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.row_layout_parcel_list_recycler,null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count does not depend on any data and is always five.
        return 5;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvParcelNo, tvLength,tvWidth, tvHeight,tvWeight;
        public ViewHolder(View itemView) {
            super(itemView);
        }


    }
}
