/*
 * Shows one shipment's details read-only. It reads a DocketModel and a shipment type integer from
 * the launching Intent, fills text views from the model and lists the model's packet dimensions in
 * a RecyclerView. initUI finds and disables the views, initListener reads the Intent extras, and
 * setData fills the views, so the extras must be read before setData runs. setUpToolbar is called
 * from onCreate and expects the toolbar views to be found already. The back icon is the only click
 * that does anything; it finishes the activity.
 */
package com.galvatro.ltl.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.adapters.ParcelDimensionAdapter;
import com.galvatro.ltl.constants.Shipment;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.PacketDimen;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;

public class HistoryDetailsActivity extends BaseActivity implements View.OnClickListener {

    private EditText etDocNo,etRemark;
    private TextView tvOriginCity, tvDestinationCity;
    private TextView tvShipmentDate, tvEwayBillNo, tvInvoiceValue, tvShipmentType;
    private TextView etPickupName, etPickupPhone, etPickupAddress, etPickupCity, etPickupDate, etPickupTime;
    private Button btnPicked, btnDelivered;
    private RecyclerView packetDimenRecycler;
    private ParcelDimensionAdapter adapter;
    private ImageView mToolbarMenuImage;
    private TextView mToolbarTitle;
    /**
     * Null until initListener reads the "ShipmentData" extra. populateModelData reads it without a
     * null check, so this screen needs that extra to be present.
     */
    private DocketModel shipmentModel = null;
    private TextView etPickUpState, etPickUpPin;
    /**
     * Read from the "shipmentType" extra, or 0 when that extra is absent. It is compared with the
     * Shipment.Type values to pick the type label.
     */
    private int shipmentType = -1;

    private ArrayList<PacketDimen> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_details);
        setUpToolbar();
    }

    private void setUpToolbar() {
        // Uses views assigned in initUI, so initUI must already have run by the time onCreate
        // reaches this call.
        mToolbarMenuImage.setImageResource(R.drawable.back_icon);
        mToolbarTitle.setText("Type Details");
    }


    @Override
    public void initUI() {
        mToolbarMenuImage = findViewById(R.id.iv_menu);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        tvInvoiceValue = findViewById(R.id.tv_invoice_value);
        btnPicked = findViewById(R.id.picked_btn);
        btnDelivered = findViewById(R.id.delivered_btn);
        btnDelivered.setVisibility(View.VISIBLE);
        btnPicked.setVisibility(View.VISIBLE);
        tvShipmentDate = findViewById(R.id.tv_shipment_date);
        tvShipmentType = findViewById(R.id.tv_shipment_type);
        packetDimenRecycler = findViewById(R.id.packet_dimen_recycler_view);
        etDocNo = findViewById(R.id.et_doc_no);
        etRemark = findViewById(R.id.et_remark);
        tvOriginCity = findViewById(R.id.tv_origin_city);
        tvDestinationCity = findViewById(R.id.tv_destination_city);
        tvEwayBillNo = findViewById(R.id.tv_eway_bill_no);
        etPickupName = findViewById(R.id.et_pickup_name);
        etPickupPhone = findViewById(R.id.et_pickup_phone);
        etPickupAddress = findViewById(R.id.et_pickup_address);
        etPickupDate = findViewById(R.id.et_pickup_date);
        etPickupTime = findViewById(R.id.et_pickup_time);
        etPickupCity = findViewById(R.id.et_pickup_city);
        etPickUpState = findViewById(R.id.et_pickup_state);
        etPickUpPin = findViewById(R.id.et_pickup_pincode);

        // Details are read-only
        etDocNo.setEnabled(false);
        etRemark.setEnabled(false);
        tvInvoiceValue.setEnabled(false);
        etPickupName.setEnabled(false);
        etPickupAddress.setEnabled(false);
        etPickupPhone.setEnabled(false);
        etPickupDate.setEnabled(false);
        etPickupTime.setEnabled(false);
        etPickupCity.setEnabled(false);
        etPickUpState.setEnabled(false);
        etPickUpPin.setEnabled(false);
        // These calls override the VISIBLE settings made earlier in this method, so both action
        // buttons end up hidden on this screen.
        btnPicked.setVisibility(View.GONE);
        btnDelivered.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Starts empty so the adapter has a list even when no model was passed in.
        list = new ArrayList<>();
        mToolbarMenuImage.setOnClickListener(this);
        btnPicked.setOnClickListener(this);
        btnDelivered.setOnClickListener(this);

        shipmentModel = getIntent().getParcelableExtra("ShipmentData");
        shipmentType = getIntent().getIntExtra("shipmentType",0);
    }

    @Override
    public void setData() {
        populateModelData();
        setDimenRecyclerAdapter();
    }

    /**
     * With a model, the adapter gets the model's own packet list rather than a copy. Without one,
     * it gets the empty list created in initListener. The clear only empties that earlier list
     * before the reference is replaced.
     */
    private void setDimenRecyclerAdapter() {
        if (shipmentModel != null) {
            list.clear();
            list = shipmentModel.getPacketList();
        }

        adapter = new ParcelDimensionAdapter(this, list, null, false);
        packetDimenRecycler.setLayoutManager(new LinearLayoutManager(this));
        packetDimenRecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
        }
    }

    private void populateModelData() {

        tvShipmentDate.setText(Utils.getDateFromMilli(shipmentModel.getPickupDatetime(), Utils.DISPLAY_DATE_FORMAT));
        // Concatenation turns the order number into text. A null remark would be shown as the word
        // null.
        etDocNo.setText("" + shipmentModel.getOrderNo());
        tvEwayBillNo.setText(shipmentModel.geteWayBillNo());
        etRemark.setText("" + shipmentModel.getRemark());
        tvOriginCity.setText(shipmentModel.getOriginCity());
        tvDestinationCity.setText(shipmentModel.getDestinationCity());
        tvInvoiceValue.setText(shipmentModel.getReferenceNumber());
        etPickupName.setText(shipmentModel.getFromName());
        etPickupPhone.setText(shipmentModel.getFromPhoneNo());
        etPickupAddress.setText(shipmentModel.getFromAddress());
        etPickupCity.setText(shipmentModel.getFromCity());
        etPickUpState.setText(shipmentModel.getFromState());
        etPickUpPin.setText(shipmentModel.getFromPin());
        etPickupDate.setText(shipmentModel.getExptDate());
        // A shipmentType that matches none of the three values leaves the type label unchanged.
        if (shipmentType == Shipment.Type.PICKUP.getValue()){
            tvShipmentType.setText(Shipment.Type.PICKUP.getTitle());
        }else if (shipmentType == Shipment.Type.DELIVERY.getValue()){
            tvShipmentType.setText(Shipment.Type.DELIVERY.getTitle());
        }else if (shipmentType == Shipment.Type.BOTH.getValue()){
            tvShipmentType.setText(Shipment.Type.BOTH.getTitle());
        }


    }


}
