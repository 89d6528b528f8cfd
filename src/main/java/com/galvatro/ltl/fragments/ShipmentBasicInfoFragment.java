/*
 * Collects the first page of a docket: pickup date, docket number (typed or scanned), order
 * number, e-way bill number, invoice value and number, and transport mode. setData reads the order
 * fields and the edit flag from the hosting CreateDocketActivity. In edit mode, setValue fills the
 * form from the activity's docketModel. For a new docket, the date label gets today's date when no
 * saved date exists. On the save button, isValid checks the form, then save builds a
 * ShipmentBasicInfoModel, stores it on the activity's shipmentCreateModel and asks the activity to
 * show the address page.
 */
package com.galvatro.ltl.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.BarcodeScannerActivity;
import com.galvatro.ltl.activities.CreateDocketActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.TravelMode;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.ShipmentBasicInfoModel;
import com.galvatro.ltl.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShipmentBasicInfoFragment extends BaseFragment implements View.OnClickListener {
    private Button saveBtn;
    private String orderId;
    private boolean isEditable;
    private RadioGroup radioGroupMode;
    /**
     * Defaults to the ROAD title, so a save that never touches the radio group still passes the
     * travel-mode check in isValid.
     */
    private String orderNo, transportMode = TravelMode.ROAD.getTitle();
    public DocketModel shipmentModel = null;
    private TextView tvDate, tvOrderNo;
    /**
     * year, month and day stay 0 until the date picker sets them, and save treats any zero as "no
     * date picked". hour is 9 and minute 0, so a picked date becomes a 09:00 pickup in
     * getPickupTime.
     */
    private int year, month, day, hour = 9, minute;
    private EditText etDocNo, etEwayBillNo, etInvoiceValue, etInvoiceNumber;
    /**
     * Stays empty for a new docket and is only filled from the existing docket in setValue, so a
     * new docket saves an empty doc id.
     */
    private String docketId = "";
    /**
     * Request code that onActivityResult matches to recognise the scanner's result.
     */
    private static final int GALVATRO_BARCODE = 170;

    /**
     * Header text passed to the scanner activity under its header extra.
     */
    private static final String GALVATRO_EXTRA = "Scan Galvatro Docket Number";
    private ImageView ivBarcodeScan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shipment_basic_info, container, false);
    }

    @Override
    public void initUI(View mView) {
        // Records this page as page 1 in the static page field on CreateDocketActivity.
        CreateDocketActivity.page = 1;
        saveBtn = mView.findViewById(R.id.btn_save);
        radioGroupMode = mView.findViewById(R.id.radio_group_mode);
        tvDate = mView.findViewById(R.id.tv_date);
        etDocNo = mView.findViewById(R.id.et_doc_no);
        tvOrderNo = mView.findViewById(R.id.tv_order_no);
        etEwayBillNo = mView.findViewById(R.id.et_eway_bill_no);
        etInvoiceValue = mView.findViewById(R.id.et_invoice_value);
        etInvoiceNumber = mView.findViewById(R.id.et_invoice_number);
        ivBarcodeScan = mView.findViewById(R.id.ib_galvatro_cam);
    }


    @Override
    public void initListener() {
        ivBarcodeScan.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        radioGroupMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.road_radio_btn:
                        transportMode = TravelMode.ROAD.getTitle();
                        break;
                    case R.id.air_radio_btn:
                        transportMode = TravelMode.AIR.getTitle();
                        break;
                    case R.id.train_radio_btn:
                        transportMode = TravelMode.TRAIN.getTitle();
                        break;
                }
            }
        });
    }

    @Override
    public void setData() {
        // Each cast assumes the host is CreateDocketActivity; any other host throws
        // ClassCastException.
        orderNo = ((CreateDocketActivity) getActivity()).orderNo;
        orderId = ((CreateDocketActivity) getActivity()).orderId;
        isEditable = ((CreateDocketActivity) getActivity()).isEditable;

        tvOrderNo.setText(orderNo);
        if (isEditable) {
            setValue();
        } else {

            // For a new docket, the label gets today's date only when no basic info was saved yet
            // or it has no date; otherwise the label is left unchanged here. A save without a
            // picked date stores the time of saving, not the day shown.
            if (((CreateDocketActivity) getActivity()).shipmentCreateModel.getBasicInfoModel() == null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.DISPLAY_DATE_FORMAT);
                String date = simpleDateFormat.format(new Date());
                tvDate.setText(date);
            } else if (((CreateDocketActivity) getActivity()).shipmentCreateModel.getBasicInfoModel().getExptDate() == null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.DISPLAY_DATE_FORMAT);
                String date = simpleDateFormat.format(new Date());
                tvDate.setText(date);
            }
        }
    }

    private void setValue() {
        // getTravelMode is called with isEmpty below, so the docket must carry a non-null travel
        // mode.
        shipmentModel = ((CreateDocketActivity) getActivity()).docketModel;
        // The pickup datetime is in milliseconds and is shown with Utils.DISPLAY_DATE_FORMAT.
        tvDate.setText(Utils.getDateFromMilli(shipmentModel.getPickupDatetime(), Utils.DISPLAY_DATE_FORMAT));
        etDocNo.setText(Utils.checkNotNull(shipmentModel.getDocketNo()));
        tvOrderNo.setText(orderNo);
        // Keeps the existing docket id so save sends it back with the basic info.
        docketId = shipmentModel.getDocketId();
        etInvoiceValue.setText(shipmentModel.getInvoiceValue());
        etInvoiceNumber.setText(shipmentModel.getInvoiceNumber());

        etEwayBillNo.setText(shipmentModel.geteWayBillNo());
        // A mode that matches none of the three titles leaves the group as it is. Once
        // initListener has attached its listener, checking a button also updates transportMode.
        if (!shipmentModel.getTravelMode().isEmpty()) {
            if (shipmentModel.getTravelMode().equals(TravelMode.ROAD.getTitle())) {
                radioGroupMode.check(R.id.road_radio_btn);
            } else if (shipmentModel.getTravelMode().equals(TravelMode.AIR.getTitle())) {
                radioGroupMode.check(R.id.air_radio_btn);
            } else if (shipmentModel.getTravelMode().equals(TravelMode.TRAIN.getTitle())) {
                radioGroupMode.check(R.id.train_radio_btn);
            }
        }
    }

    public void save() {
        if (isValid()) {
            ShipmentBasicInfoModel basicInfoModel = new ShipmentBasicInfoModel();
            // A picked date needs all three fields nonzero. The picker stores month 1-based, so
            // the first month is 1 and never fails this check.
            if (year != 0 && month != 0 && day != 0) {
                basicInfoModel.setExptDate("" + getPickupTime());
            } else {
                // With no picked date, edit mode keeps the docket's existing pickup millis and a
                // new docket uses the current time. Every branch stores the date as a string of
                // epoch milliseconds.
                if (isEditable) {
                    basicInfoModel.setExptDate("" + shipmentModel.getPickupDatetime());
                } else {
                    basicInfoModel.setExptDate("" + getCurrentDate());
                }
            }
            basicInfoModel.setDocNo(etDocNo.getText().toString().trim());
            basicInfoModel.setOrderNo(tvOrderNo.getText().toString().trim());
            basicInfoModel.setOrderId(orderId);
            basicInfoModel.setDocId(docketId);
            basicInfoModel.setEwayBillNo(etEwayBillNo.getText().toString().trim());
            // A blank invoice value is saved as "0".
            basicInfoModel.setInvoiceValue(etInvoiceValue.getText().toString().trim().isEmpty()?"0":etInvoiceValue.getText().toString().trim());
            basicInfoModel.setInvoiceNumber(etInvoiceNumber.getText().toString().trim());

            basicInfoModel.setTransportMode(transportMode);

            // The mode is also copied into the static Constants.travelType, outside the model
            // stored on the activity.
            Constants.travelType = transportMode;
            ((CreateDocketActivity) getActivity()).shipmentCreateModel.setBasicInfoModel(basicInfoModel);
            ((CreateDocketActivity) getActivity()).setAddressInfoFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // Save hides the keyboard after saving; the date label hides it before the picker opens.
        switch (v.getId()) {
            case R.id.btn_save:
                save();
                Utils.hideSoftKeyboard(getActivity());
                break;
            case R.id.tv_date:
                Utils.hideSoftKeyboard(getActivity());
                openDatePicker();
                break;
            case R.id.ib_galvatro_cam:
                readGalvatroBarcode();
                break;
        }
    }

    private boolean isValid() {
        // The checks run in order, and the first failure shows its toast and returns false.
        if (tvDate.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etDocNo.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter docket number!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (transportMode.isEmpty()) {
            Toast.makeText(getActivity(), "Please select travel mode", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            // A value of 50000 or more needs an e-way bill. For example, "75000" with a blank
            // e-way bill fails, while "49999.5" passes. Text that does not parse as a double is
            // caught and logged, and the form still passes.
            if(!etInvoiceValue.getText().toString().isEmpty()) {
                try {
                    if (Double.parseDouble(etInvoiceValue.getText().toString().trim()) >= 50000
                            && etEwayBillNo.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), "E-way bill is mandatory for Invoice of 50000 or more!", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private void openDatePicker() {
        // The picker always opens on today's date, not on a date picked earlier.
        final Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The field is qualified because the year parameter shadows it.
                        ShipmentBasicInfoFragment.this.year = year;
                        // month is stored 1-based
                        ShipmentBasicInfoFragment.this.month = monthOfYear + 1;
                        day = dayOfMonth;
                        // The label shows day/month/year without zero padding, for example picker
                        // month index 2 and day 5 show as 5/3/ followed by the year.
                        tvDate.setText(day + "/" + month + "/" + ShipmentBasicInfoFragment.this.year);
                    }
                }, currentYear, currentMonth, currentDay);
        datePickerDialog.show();
    }

    private long getPickupTime() {
        // Starts from now and overwrites the date and time fields. MILLISECOND is not set, so the
        // result carries the current millisecond.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Calendar.MONTH is 0-based, so a stored month of 3 goes back to index 2.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }

    private long getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }

    private void readGalvatroBarcode() {
        Intent intent = new Intent(getActivity(), BarcodeScannerActivity.class);
        intent.putExtra(BarcodeScannerActivity.INTENT_HEADER_EXTRA, GALVATRO_EXTRA);
        // Starting from the fragment routes the result to this fragment's onActivityResult.
        startActivityForResult(intent, GALVATRO_BARCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the scanner request is used, so a cancelled scan leaves the
        // docket number unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == GALVATRO_BARCODE) {
                Barcode barcode = data.getParcelableExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA);

                if (barcode != null) {
                    // The scanned display value replaces anything already typed.
                    etDocNo.setText(barcode.displayValue);
                }
            }
        }
    }
}
