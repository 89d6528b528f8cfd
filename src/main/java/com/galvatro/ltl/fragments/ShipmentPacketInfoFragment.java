/*
 * Handles the third page of a docket: a list of packet rows plus a total docket weight field. Rows
 * come from the existing docket in edit mode, or from packet info saved earlier for a new docket.
 * Rows are added or replaced through AddPacketActivity results and shown by a
 * ParcelDimensionAdapter that reports edit clicks back through onEditClick. updateTotals
 * recomputes the weight and packet count after each list change. On the save button, isValid
 * checks the docket weight, then save stores a ShipmentPacketInfoModel on the activity and moves
 * to the remark page.
 */
package com.galvatro.ltl.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.AddPacketActivity;
import com.galvatro.ltl.activities.CreateDocketActivity;
import com.galvatro.ltl.adapters.ParcelDimensionAdapter;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.PacketDimen;
import com.galvatro.ltl.models.ShipmentPacketInfoModel;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;

public class ShipmentPacketInfoFragment extends BaseFragment implements View.OnClickListener, ParcelDimensionAdapter.OnEditListener {

    private Button saveBtn;
    private boolean isEditable;
    /**
     * Only updateTotals writes this value, and save reads it.
     */
    private float totalWeight;
    private TextView tvTotalWeight, tvNoOfPacket;
    public DocketModel shipmentModel = null;
    /**
     * The adapter is built over this same instance, so the list is changed in place with clear,
     * addAll, add and set, followed by a notify. Reassigning it after setPacketRecyclerAdapter
     * would detach it from the adapter.
     */
    private ArrayList<PacketDimen> list;
    private RecyclerView packetDimenRecycler;
    private ParcelDimensionAdapter adapter;
    private TextView tvAddPacket;
    /**
     * packetPosition is -1 for a new packet, or the index of the row being edited; it is set
     * before each launch of AddPacketActivity.
     */
    private int ADD_PACKET_REQ = 55, packetPosition = -1;
    private EditText etTotalDocketWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shipment_packet_info, container, false);
    }

    @Override
    public void initUI(View mView) {
        // Records this page as page 3 in the static page field on CreateDocketActivity.
        CreateDocketActivity.page = 3;
        saveBtn = mView.findViewById(R.id.btn_save);
        packetDimenRecycler = mView.findViewById(R.id.packet_dimen_recycler_view);
        tvTotalWeight = mView.findViewById(R.id.tv_total_weight);
        tvAddPacket = mView.findViewById(R.id.tv_add_packet);
        tvNoOfPacket = mView.findViewById(R.id.tv_no_of_packet);
        etTotalDocketWeight = mView.findViewById(R.id.et_total_docket_weight);

    }

    @Override
    public void initListener() {
        saveBtn.setOnClickListener(this);
        tvAddPacket.setOnClickListener(this);
        // The list must exist before the adapter is created, because the adapter takes this
        // reference.
        list = new ArrayList<>();
        setPacketRecyclerAdapter();
    }

    @Override
    public void setData() {
        isEditable = ((CreateDocketActivity) getActivity()).isEditable;
        // Shows the number of rows until rows are loaded; updateTotals() then rewrites this
        // label with the summed packet counts.
        tvNoOfPacket.setText(getString(R.string.str_no_of_packets) + ": " + list.size());
        if (isEditable) {
            setValue();
        } else {
            // For a new docket, packets stored by an earlier save on this page are reloaded;
            // getPacketDimenList must then be non-null.
            if (((CreateDocketActivity) getActivity()).shipmentCreateModel.getPacketInfoModel() != null) {
            ArrayList<PacketDimen> savedPackets = ((CreateDocketActivity) getActivity()).shipmentCreateModel.getPacketInfoModel().getPacketDimenList();

            if(savedPackets.size()>0){
                Log.d("PacketSize", savedPackets.size() + "");
                list.clear();
                list.addAll(savedPackets);
                adapter.notifyDataSetChanged();
                updateTotals();
            }
            else {
                Log.d("else PacketSize", savedPackets.size() + "");
            }
        }
       }
        setEditTextListener();
    }

    private void setValue() {
        shipmentModel = ((CreateDocketActivity) getActivity()).docketModel;
        list.clear();
        // In edit mode the rows and the total docket weight come from the activity's docketModel.
        list.addAll(shipmentModel.getPacketList());
        adapter.notifyDataSetChanged();
        updateTotals();
        etTotalDocketWeight.setText(shipmentModel.getTotalDocketWeight());
    }

    public void save() {
        ShipmentPacketInfoModel packetInfoModel = new ShipmentPacketInfoModel();
        // noOfPacket is the number of rows, not the summed counts. For example, rows with counts 4
        // and 2 save 2, while the label shows 6.
        packetInfoModel.setNoOfPacket(list.size());
        packetInfoModel.setPacketDimenList(list);
        packetInfoModel.setTotalPacketWeight(totalWeight);
        packetInfoModel.setTotalDocketWeight(etTotalDocketWeight.getText().toString().trim());
        ((CreateDocketActivity) getActivity()).shipmentCreateModel.setPacketInfoModel(packetInfoModel);
        ((CreateDocketActivity) getActivity()).setRemarkInfoFragment();
        packetDimenRecycler.setItemViewCacheSize(list.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                Utils.hideSoftKeyboard(getActivity());
                if (isValid()) {
                    save();
                }
                break;
            case R.id.tv_add_packet:
                // The reset makes the returning packet an addition rather than a replacement.
                packetPosition = -1;
                startActivityForResult(new Intent(getActivity(), AddPacketActivity.class), ADD_PACKET_REQ);
                break;
        }
    }

    private boolean isValid() {
        // The literal text "null" is rejected as well as blank text, so a weight shown as "null"
        // must be re-entered.
        if (etTotalDocketWeight.getText().toString().trim().isEmpty() ||
                etTotalDocketWeight.getText().toString().trim().equals("null")) {
            Toast.makeText(getActivity(), "Please enter total docket weight!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setPacketRecyclerAdapter() {
        adapter = new ParcelDimensionAdapter(getActivity(), list, this, true);
        packetDimenRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        packetDimenRecycler.setAdapter(adapter);
    }

    @Override
    public void onEditClick(int position) {
        packetPosition = position;
        // The row being edited is passed under the key "PACKET", while the result is read back
        // under "packet".
        startActivityForResult(new Intent(getActivity(), AddPacketActivity.class).putExtra("PACKET", list.get(packetPosition)), ADD_PACKET_REQ);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACKET_REQ && resultCode == Activity.RESULT_OK) {
            Log.d("AddPacket", data + "");
            // A failure here, such as null data on an OK result or a bad index, is caught and
            // logged, and the list is left as it was.
            try {
                PacketDimen packetDimen = data.getParcelableExtra("packet");
                // -1 means a new packet, otherwise the edited position is replaced
                if (packetPosition == -1) {
                    list.add(packetDimen);
                } else {
                    list.set(packetPosition, packetDimen);
                }
                adapter.notifyDataSetChanged();
                updateTotals();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums weight × packetCount per row, e.g. rows of 2.5 × 4 and 1 × 2 give 12.0 with a count of
     * 6. The sum is kept for save, and the two labels are written.
     */
    private void updateTotals() {
        float weight = 0;
        int packetCount=0;
        for (int i = 0; i < list.size(); i++) {
            weight = weight + (list.get(i).getWeight() * list.get(i).getPacketCount());
            packetCount = packetCount + list.get(i).getPacketCount();
        }
        totalWeight = weight;
        tvTotalWeight.setText("Total Weight: " + weight);
        tvNoOfPacket.setText(getString(R.string.str_no_of_packets) + ": " + packetCount);
    }

    private void setEditTextListener() {
    }
}
