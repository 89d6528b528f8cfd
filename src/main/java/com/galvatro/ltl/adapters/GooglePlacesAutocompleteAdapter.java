/*
 * Shows place suggestions as a list of their search-key text, and reports which one the user taps.
 * On a tap, it passes the search key, the type given to the constructor and the row position to
 * OnAddressSelectedListener. The type is never interpreted here, only echoed back, so a listener
 * shared by several of these adapters can tell which one the selection came from.
 */
package com.galvatro.ltl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.models.AutoCompletePlaceModel;

import java.util.ArrayList;

public class GooglePlacesAutocompleteAdapter extends RecyclerView.Adapter<GooglePlacesAutocompleteAdapter.PlaceViewHolder> {

    private Context mContext;
    private ArrayList<AutoCompletePlaceModel> placesData;
    private OnAddressSelectedListener listener;
    /**
     * Opaque to this adapter: it is returned unchanged in every selection callback.
     */
    int type;
    public GooglePlacesAutocompleteAdapter(Context context, ArrayList<AutoCompletePlaceModel> list, int type, OnAddressSelectedListener listener) {
        this.placesData = list;
        mContext = context;
        this.type = type;
        this.listener=listener;
    }

    @NonNull
    @Override
    public GooglePlacesAutocompleteAdapter.PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.places_row, parent, false);
        return new GooglePlacesAutocompleteAdapter.PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GooglePlacesAutocompleteAdapter.PlaceViewHolder holder, final  int position) {
        holder.textView.setText(placesData.get(position).getSearchKey());
    }

    @Override
    public int getItemCount() {
        return placesData.size();
    }


    class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView;

        public PlaceViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.text);
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // A selection is reported only when both the context and the listener are present; the
            // context is not otherwise used.
            if(mContext != null&&listener!=null){
                listener.onAddressSelect(placesData.get(getAdapterPosition()).getSearchKey(),type,getAdapterPosition());
            }
        }
    }
    /**
     * Receives the chosen search key, the adapter's type value and the tapped position.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelect(String address,int type,int position);
    }
}
