/*
 * Lists consignees by name and lets the user choose one by tapping it. The chosen adapter position
 * is kept in selectedPosition, and binding paints that row dark gray and every other row white. A
 * tap passes the ConsigneeModel and an empty string to ConsigneeItemListener, then redraws all
 * rows so the highlight moves. clearSelection resets the choice to none.
 */
package com.galvatro.ltl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.interfaces.ConsigneeItemListener;
import com.galvatro.ltl.models.ConsigneeModel;

import java.util.ArrayList;

public class SpinnerConsigneeAdapter extends RecyclerView.Adapter<SpinnerConsigneeAdapter.FilterViewHolder> {

    private Context context;
    private ArrayList<ConsigneeModel> consigneeList;
    /**
     * -1 means no row is highlighted, because no adapter position is negative.
     */
    private int selectedPosition = -1;
    private ConsigneeItemListener listener;

    public SpinnerConsigneeAdapter(Context context, ArrayList<ConsigneeModel> consigneeList,
                                   ConsigneeItemListener listener) {
        this.context = context;
        this.consigneeList = consigneeList;
        this.listener = listener;
    }

    /**
     * Only resets the stored position. Rows already drawn keep their dark background until they
     * are rebound.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.tvItemName.setText(consigneeList.get(position).getName());

        // Both branches set a colour, so a recycled row never keeps the highlight from the item it
        // showed before.
        if (selectedPosition == position) {
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.colorDarkGray));
        } else {
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    public int getItemCount() {
        return consigneeList.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;
        private LinearLayout mainLayout;
        public FilterViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tv_item_name);
            mainLayout = view.findViewById(R.id.main_layout);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, tapping the third row stores 2, and the next rebind paints row
                    // 2 dark gray and all other rows white.
                    selectedPosition = getAdapterPosition();

                    // notifyDataSetChanged runs only when a listener is set. Without one, the new
                    // position is stored but rows are not redrawn, so the highlight appears at the
                    // next rebind.
                    if (listener != null) {
                        listener.onSelected(consigneeList.get(selectedPosition), "");
                        notifyDataSetChanged();
                    }

                }
            });
        }
    }
}
