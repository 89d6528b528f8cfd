/*
 * Shows one docket passed in the launching intent and lets the driver mark it picked up or
 * delivered, sending the device position with that update. onCreate reads the intent extras, fills
 * the views from the DocketModel and builds the packet list adapter. It then takes a position from
 * the last coordinates stored in preferences or, when none are stored, from fused location updates
 * that a GoogleApiClient delivers to onLocationChanged. The lat, lng and address fields are shared
 * between the location callbacks and the request builders, and the button handlers treat 0.0 in
 * either coordinate as no position yet. A confirmed button press posts a JSON body to the pickup
 * or delivery endpoint; on success it sets the shared change flags in Constants and closes the
 * screen.
 */
package com.galvatro.ltl.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.squareup.picasso.Picasso;
import com.galvatro.ltl.R;
import com.galvatro.ltl.adapters.ParcelDimensionAdapter;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Shipment;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.constants.Type;
import com.galvatro.ltl.models.BaseModel;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.PacketDimen;
import com.galvatro.ltl.networks.NetworkPostConnection;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentDetailsActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private ImageView mToolbarMenuImage;
    private TextView mToolbarTitle;
    private Button btnDelivered, btnPicked;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * -1 means the intent carried no shipment type; populateModelData then leaves the type label,
     * both layouts and both buttons in their initial state.
     */
    private int shipmentType = -1;
    private DocketModel docketModel = null;
    private ProgressDialog progressDialog;
    private TextView tvInvoiceValue;
    private TextView tvDocNo, tvSysDocNo, tvShipmentType, tvShipmentDate, tvEwayBillNo, tvInvoiceNumber, tvTotalDocketWeight;
    private TextView etRemark;
    private TextView etPickupName, etPickupPhone, etPickupAddress, etPickupDate, etPickupTime, etPickupCity, etPickUpState, etPickUpPin;
    private RecyclerView packetDimenRecycler;
    private ParcelDimensionAdapter adapter;
    private ArrayList<PacketDimen> list;
    /**
     * Both start at 0.0, which onClick reads as location unknown; onCreate overwrites them from
     * preferences, or each onLocationChanged call does.
     */
    private Double lat = 0.0, lng = 0.0;
    /**
     * Short "sub-locality, locality" text from getAddress, sent as the location field of both
     * requests; it stays null until a lookup has run.
     */
    private String address;
    private ImageView ivDocketPhoto;
    /**
     * When true, populateModelData hides the action button for the shipment type whatever the
     * docket status is.
     */
    private boolean isHistoryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_details);
        setUpToolbar();
        getDataFromBundle();
        // The views are filled before the adapter is built, and both steps rely on docketModel
        // having been read by getDataFromBundle.
        populateModelData();
        setDimenRecyclerAdapter();
        // Stored coordinates take precedence over a live fix; when both are present no
        // GoogleApiClient is built, so lat and lng keep these stored values while the screen is
        // open. Double.parseDouble throws NumberFormatException if the stored text is not a
        // number.
        String sLat = PreferenceUtils.getString(this, PreferenceUtils.KEY_LAST_LATITUDE);
        String sLng = PreferenceUtils.getString(this, PreferenceUtils.KEY_LAST_LONGITUDE);
        if (!sLat.isEmpty() && !sLng.isEmpty()) {
            lat = Double.parseDouble(sLat);
            lng = Double.parseDouble(sLng);
            address = getAddress();
        } else {
            // Without Play Services there is no way to get a live position, so the activity
            // closes; checkGooglePlayServices may already have shown a resolution dialog.
            if (!checkGooglePlayServices()) {
                Log.d("onCreate", "Finishing test case since Google Play Services are not available");
                finish();
            } else {
                Log.d("onCreate", "Google Play Services available.");
                // If permission is not granted yet, the client is built later, from
                // onRequestPermissionsResult.
                if (Utils.checkLocationPermission(this)) {
                    buildGoogleApiClient();
                }
            }
        }
    }

    /**
     * docketModel is null when the "DOCKET_MODEL" extra is absent, and populateModelData and
     * setDimenRecyclerAdapter check for that.
     */
    private void getDataFromBundle() {
        docketModel = getIntent().getParcelableExtra("DOCKET_MODEL");
        shipmentType = getIntent().getIntExtra(Constants.KEY_SHIPMENT_TYPE, -1);
        isHistoryType = getIntent().getBooleanExtra("HISTORY_TYPE", false);
    }

    private boolean checkGooglePlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Returns true only for SUCCESS; for any other result a user-resolvable error also shows
        // the Play Services error dialog with request code 0, but the method still returns false.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 0).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Registers this activity for the connection and failure callbacks and starts connecting; the
     * location request itself is created and started in onConnected once the connection completes.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    private void setUpToolbar() {
        mToolbarMenuImage.setImageResource(R.drawable.back_icon);
        mToolbarTitle.setText("Type Details");
    }

    @Override
    public void initUI() {
        // Looks up each view used later; both action buttons start visible, and populateModelData
        // hides the ones that do not apply.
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
        tvDocNo = findViewById(R.id.tv_doc_no);
        tvSysDocNo = findViewById(R.id.tv_sys_doc_no);
        etRemark = findViewById(R.id.et_remark);
        tvEwayBillNo = findViewById(R.id.tv_eway_bill_no);
        tvInvoiceNumber = findViewById(R.id.tv_invoice_number);
        tvTotalDocketWeight = findViewById(R.id.tv_total_docket_weight);
        etPickupName = findViewById(R.id.et_pickup_name);
        etPickupPhone = findViewById(R.id.et_pickup_phone);
        etPickupAddress = findViewById(R.id.et_pickup_address);
        etPickupDate = findViewById(R.id.et_pickup_date);
        etPickupTime = findViewById(R.id.et_pickup_time);
        etPickupCity = findViewById(R.id.et_pickup_city);
        etPickUpState = findViewById(R.id.et_pickup_state);
        etPickUpPin = findViewById(R.id.et_pickup_pincode);
        ivDocketPhoto = findViewById(R.id.iv_docket);
    }

    @Override
    public void initListener() {
        // Creates the empty packet list, so list is not null when setDimenRecyclerAdapter runs
        // without a docket, and creates the progress dialog shared by both API calls.
        list = new ArrayList<>();
        mToolbarMenuImage.setOnClickListener(this);
        btnPicked.setOnClickListener(this);
        btnDelivered.setOnClickListener(this);
        ivDocketPhoto.setOnClickListener(this);
        progressDialog = DialogUtils.getProgressDialog(this);
    }

    private void setDimenRecyclerAdapter() {
        if (docketModel != null) {
            list.clear();
            // The adapter is bound to the list the docket returns, so the packet count checked by
            // the Picked button is the size of that list; without a docket it stays the empty list
            // from initListener.
            list = docketModel.getPacketList();
        }
        adapter = new ParcelDimensionAdapter(this, list, null, false);
        packetDimenRecycler.setLayoutManager(new LinearLayoutManager(this));
        packetDimenRecycler.setAdapter(adapter);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;

            case R.id.picked_btn:
                // Pickup needs at least one packet in the list; the delivery branch has no such
                // check.
                if (list.size() > 0) {
                    // A coordinate that is exactly 0.0 counts as no fix, so the request is blocked
                    // until a position arrives.
                    if (lat != 0.0 && lng != 0.0) {
                        // The API call runs only after the user confirms and only when the network
                        // is available; the cancel action does nothing.
                        DialogUtils.showAlertWithCancel(this, "Yes", "Have you picked up shipment ?", () -> {
                            if (Utils.isNetworkAvailable(ShipmentDetailsActivity.this)) {
                                callPickedApi();
                            } else {
                                DialogUtils.showAlert(ShipmentDetailsActivity.this, getString(R.string.network_not_available), null);
                            }
                        }, () -> {

                        });
                    } else {
                        DialogUtils.showAlert(ShipmentDetailsActivity.this, getString(R.string.location_not_found), null);
                        // Updates are re-requested only after the client has connected and
                        // onConnected has built mLocationRequest; before that only the alert is
                        // shown.
                        if (Utils.checkLocationPermission(this)) {
                            if (mGoogleApiClient != null && mLocationRequest != null) {
                                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                            }
                        }
                    }
                } else
                    Toast.makeText(this, "Please add packet first!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.delivered_btn:
                if (lat != 0.0 && lng != 0.0) {
                    DialogUtils.showAlertWithCancel(this, "Yes", "Have you delivered shipment ?", () -> {
                        if (Utils.isNetworkAvailable(ShipmentDetailsActivity.this)) {
                            callDeliveredApi();
                        } else {
                            DialogUtils.showAlert(ShipmentDetailsActivity.this, getString(R.string.network_not_available), null);
                        }
                    }, () -> {

                    });
                } else {
                    DialogUtils.showAlert(ShipmentDetailsActivity.this, getString(R.string.location_not_found), null);
                    if (Utils.checkLocationPermission(this)) {
                        if (mGoogleApiClient != null && mLocationRequest != null) {
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                        }
                    }
                }
                break;
            case R.id.iv_docket:
                // Opens the docket image by prefixing its stored relative path with the API host;
                // the image type is passed as the enum value turned into text.
                startActivity(ImagePreviewActivity.getInstance(this, "" + Type.Image.URL.getType(), "http://api.freight-portal.example/" + docketModel.getDocketImageUrl()));
                break;
        }
    }

    private void populateModelData() {
        // Returns without touching any view when no docket was passed.
        if (docketModel == null) return;
        tvShipmentDate.setText(Utils.getDateFromMilli(docketModel.getPickupDatetime(), Utils.DISPLAY_DATE_FORMAT));
        tvDocNo.setText(Utils.checkNotNull("" + docketModel.getDocketNo()));
        tvEwayBillNo.setText(docketModel.geteWayBillNo());
        // Concatenation with an empty string turns non-String values into text; a null reference
        // becomes the text "null".
        etRemark.setText("" + docketModel.getRemark());
        tvInvoiceValue.setText(docketModel.getInvoiceValue());
        tvSysDocNo.setText(docketModel.getSysDocketNo());
        tvInvoiceNumber.setText("" + docketModel.getInvoiceNumber());
        tvTotalDocketWeight.setText("" + docketModel.getTotalDocketWeight());

        // Image loading errors are caught and printed, so a failure here does not stop the
        // remaining fields from being filled.
        try {
            if (docketModel.getDocketImageUrl() != null && !docketModel.getDocketImageUrl().isEmpty()) {
                Picasso.get().load("http://api.freight-portal.example/" + docketModel.getDocketImageUrl())
                        .placeholder(getResources().getDrawable(R.drawable.place_holder))
                        .into(ivDocketPhoto);
            } else {
                ivDocketPhoto.setImageDrawable(getResources().getDrawable(R.drawable.place_holder));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same contact views show the sender for a pickup and the receiver for any other type
        // value, including -1.
        if (shipmentType == Shipment.Type.PICKUP.getValue()) {
            etPickupName.setText(docketModel.getFromName());
            etPickupPhone.setText(docketModel.getFromPhoneNo());
            etPickupAddress.setText(docketModel.getFromAddress());
            etPickupCity.setText(docketModel.getFromCity());
            etPickUpState.setText(docketModel.getFromState());
            etPickUpPin.setText(docketModel.getFromPin());

        } else {
            etPickupName.setText(docketModel.getToName());
            etPickupPhone.setText(docketModel.getToPhoNo());
            etPickupAddress.setText(docketModel.getToAddress());
            etPickupCity.setText(docketModel.getToCity());
            etPickUpState.setText(docketModel.getToState());
            etPickUpPin.setText(docketModel.getToPin());
        }
        etPickupDate.setText(docketModel.getExptDate());
        // Hides the layout of the other operation and, when the docket already has the matching
        // status or the screen came from history, hides the action button so the update cannot be
        // sent again.
        if (shipmentType != -1) {
            if (shipmentType == Shipment.Type.PICKUP.getValue()) {
                tvShipmentType.setText(Shipment.Type.PICKUP.getTitle());
                findViewById(R.id.deliver_layout).setVisibility(View.GONE);

                if (docketModel.getStatusId() == Shipment.Status.PICKUP.getValue() || isHistoryType) {
                    btnPicked.setVisibility(View.GONE);
                    btnPicked.setText("Picked");
                    btnPicked.setEnabled(false);
                }

            } else if (shipmentType == Shipment.Type.DELIVERY.getValue()) {
                tvShipmentType.setText(Shipment.Type.DELIVERY.getTitle());
                findViewById(R.id.pick_layout).setVisibility(View.GONE);
                findViewById(R.id.deliver_layout).setVisibility(View.VISIBLE);
                if (docketModel.getStatusId() == Shipment.Status.DELIVERED.getValue() || isHistoryType) {
                    btnDelivered.setVisibility(View.GONE);
                    btnDelivered.setEnabled(false);
                    btnDelivered.setText("Delivered");
                }
            }
        }
    }

    /**
     * Builds the pickup body from the current lat, lng and address. Coordinates go as strings, and
     * both date fields hold the current time in epoch milliseconds. A put failure is printed and
     * the partly filled object is still returned.
     */
    private String getPickedRequestJson() {
        JSONObject robj = new JSONObject();
        try {
            robj.put("docketId", docketModel.getDocketId());
            robj.put("location", address);
            robj.put("pickUpLat", String.valueOf(lat));
            robj.put("pickUplong", String.valueOf(lng));
            robj.put("expectedDate", new Date().getTime());
            robj.put("pickUpDate", new Date().getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return robj.toString();
    }

    /**
     * Shows the progress dialog, posts the pickup body and handles the reply in the listener; the
     * user id from the stored user model is sent in the query string.
     */
    private void callPickedApi() {
        progressDialog.show();
        NetworkPostConnection connection = new NetworkPostConnection(this, new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String response) {
                progressDialog.dismiss();
                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                // Success needs both a response code equal to Status.Response.SUCCESS and a true
                // status from ParsingUtils.getStatus. If the code succeeds but the status is
                // false, the dialog closes and nothing else happens, so the screen stays open.
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    if (ParsingUtils.getStatus(response)) {
                        btnPicked.setEnabled(false);
                        btnDelivered.setEnabled(true);
                        btnPicked.setText("Picked");
                        // These static flags tell other screens that their shipment and order data
                        // changed.
                        Constants.isShipmentDataChanges = true;
                        Constants.isOrderDataChanges = true;
                        Toast.makeText(ShipmentDetailsActivity.this, "Type Picked Successfully.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    DialogUtils.showAlert(ShipmentDetailsActivity.this, baseModel.getResponseDesc(), null);
                }
            }
        }, getPickedRequestJson());
        connection.execute("https://api.freight-portal.example/ptl-api/mobile/v1/updatePickupLocationAndDateOfDocket?pudId=" + PreferenceUtils.getUserModel(this).getUserId());
    }

    /**
     * Same shape as the pickup body, but with the field names the delivery endpoint reads; the
     * location and coordinates come from the same shared fields.
     */
    private String getDeliveredRequestJson() {
        JSONObject robj = new JSONObject();
        try {
            robj.put("docketId", docketModel.getDocketId());
            robj.put("location", address);
            robj.put("delieverypLat", String.valueOf(lat));
            robj.put("delieverylong", String.valueOf(lng));
            robj.put("expectedDate", new Date().getTime());
            robj.put("delieveryUpAt", new Date().getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return robj.toString();
    }

    /**
     * Mirrors callPickedApi against the delivery endpoint; it is called from the Delivered
     * confirmation and from onActivityResult.
     */
    private void callDeliveredApi() {
        progressDialog.show();
        NetworkPostConnection connection = new NetworkPostConnection(this, new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String response) {
                progressDialog.dismiss();
                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    if (ParsingUtils.getStatus(response)) {
                        // Only the delivered button is changed here, unlike the pickup reply,
                        // which also enables this button.
                        btnDelivered.setEnabled(false);
                        btnDelivered.setText("Delivered");
                        Constants.isShipmentDataChanges = true;
                        Constants.isOrderDataChanges = true;
                        Toast.makeText(ShipmentDetailsActivity.this, "Type Delivered Successfully.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    DialogUtils.showAlert(ShipmentDetailsActivity.this, baseModel.getResponseDesc(), null);
                }
            }
        }, getDeliveredRequestJson());
        connection.execute("https://api.freight-portal.example/ptl-api/mobile/v1/updateDeliveryLocationAndDateOfDocketWithPOD?pudId=" + PreferenceUtils.getUserModel(this).getUserId());
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Asks for a fix every second at balanced power accuracy. The request is kept in a field
        // so onClick can request updates again later with the same settings.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (Utils.checkLocationPermission(this)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the coordinates, but the address is geocoded only on the first fix
        // that finds it empty. Later movement does not change the address that is sent.
        lat = location.getLatitude();
        lng = location.getLongitude();
        if (address == null || address.isEmpty()) address = getAddress();
        Log.d("Address", address);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, whatever the request code; a grant builds and connects
        // the client.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            buildGoogleApiClient();
    }

    /**
     * Reverse-geocodes the current lat and lng to at most one result and joins its sub-locality
     * and locality, so "X" and "Y" give "X, Y". A missing part appears as "null" in the text.
     */
    private String getAddress() {
        String address = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            // No result, or an IOException from the lookup, leaves the empty string, which
            // onLocationChanged treats as not yet looked up.
            if (addresses.size() > 0) {
                address = addresses.get(0).getSubLocality() + ", " + addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removal is attempted only on a connected client; with stored coordinates the client is
        // never built and this is skipped.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the client built in buildGoogleApiClient; the field is still null when
        // stored coordinates were used or permission was never granted.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Request code matched in onActivityResult for the signature result.
     */
    private final int CAPTURE_SIGNATURE_REQUEST_CODE = 1012;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with this request code is handled. A "status" extra of "done" triggers
        // the delivery call, and any other status shows a toast.
        if (requestCode == CAPTURE_SIGNATURE_REQUEST_CODE && resultCode == RESULT_OK) {
            String status = data.getStringExtra("status");
            if (status.equals("done")) {
                // The returned file path is only logged here; the delivery body is built from
                // location fields alone.
                String filePath = data.getStringExtra("file_path");

                if (Utils.isNetworkAvailable(this)) {
                    Log.d("FilePath", filePath);
                    callDeliveredApi();
                } else {
                    Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Signature not found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
