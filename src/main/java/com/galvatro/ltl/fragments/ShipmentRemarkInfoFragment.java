/*
 * Collects the last step of docket creation: a remark, an optional co-loader with consignment
 * number and long-haul and delivery flags, and an optional docket photo, then posts the whole
 * shipment as JSON. The host CreateDocketActivity supplies the edit flag, the order id, the
 * existing docket when editing, and the ShipmentCreateModel filled by earlier steps.
 * getRequestJson merges those with this screen's fields, and createDocketApiCall posts the result
 * to the create or update endpoint. A save whose reply has status ok turns the save button into a
 * finish button and unlocks label printing. Photos come from the camera or gallery through
 * onActivityResult, are compressed when large, and go into the request through
 * Utils.compressBase64; the co-loader list is fetched the first time yes is chosen.
 */
package com.galvatro.ltl.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.vision.barcode.Barcode;
import com.squareup.picasso.Picasso;
import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.BarcodeScannerActivity;
import com.galvatro.ltl.activities.CreateDocketActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.constants.TravelMode;
import com.galvatro.ltl.interfaces.SpinnerItemSelectedId;
import com.galvatro.ltl.models.BaseModel;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.MModel;
import com.galvatro.ltl.models.PacketDimen;
import com.galvatro.ltl.models.ShipmentCreateModel;
import com.galvatro.ltl.networks.NetworkGetConnection;
import com.galvatro.ltl.networks.NetworkPostConnection;
import com.galvatro.ltl.printer.ui.PrintPreviewActivity;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so onClick dispatches by view id for all five clickable
 * views.
 */
public class ShipmentRemarkInfoFragment extends BaseFragment implements View.OnClickListener {
    private EditText etConsignmentNumber;
    private ImageView ivBarcodeScan;
    private EditText etRemark;
    private Button saveBtn;
    public static final String TAG = ShipmentRemarkInfoFragment.class.getCanonicalName();
    private ProgressDialog progressDialog;
    /**
     * Set only after a save whose reply status is ok; from then on the save button finishes the
     * activity instead of posting again.
     */
    private boolean boolFinishActivityOnClick;
    private Button btnPrintLabels;
    /**
     * Mirrors the yes/no radio choice; when false, isValid skips the co-loader checks and the
     * request sends an empty callOrdersType.
     */
    private boolean isColoaderServiceEnable = false;
    private RadioGroup radioGroupColoaderService;
    private TextView tvSelectColoader;
    private String userId;
    /**
     * Holds the chosen co-loader id, where empty or "0" counts as nothing chosen in isValid. It is
     * filled from the picker dialog, from the docket being edited, or from the default match after
     * the list loads.
     */
    private String selectedColoaderId = "";
    /**
     * Created in initListener and refilled in place by the list fetch; the radio listener uses its
     * size to decide whether to fetch.
     */
    private ArrayList<MModel> coloaderList;
    private LinearLayout coloaderLayout;
    /**
     * Copied from the host in setData; true means an existing docket is being updated, which
     * changes the endpoint, adds a status id and suppresses the default co-loader pick.
     */
    private boolean isEditable;
    /**
     * Assigned only in setValue, which runs only when editing, so it stays null on the create path
     * and is read only under isEditable.
     */
    public DocketModel shipmentModel = null;
    private String orderId;
    private CheckBox longHaulCheckBox, deliveryCheckBox;
    /**
     * Gates label printing; set together with boolFinishActivityOnClick on a save whose status is
     * ok.
     */
    private boolean boolDocketCreated;
    private ImageView ivDocketPhoto;
    private static final int GALVATRO_BARCODE = 170;
    private static final String GALVATRO_EXTRA = "Scan Consignment Number";
    /**
     * Request codes must stay distinct from each other and from GALVATRO_BARCODE so that
     * onActivityResult can route each result.
     */
    public static final int CAMERA_REQ = 41, GALLERY_REQ = 42;
    private CharSequence[] selectImageOptionsWithoutRemoveOption;
    /**
     * imagePath is the docket photo to upload, empty when none was picked, and setDocketImage
     * replaces it with the compressed file's path. mCurrentPhotoPath is the file: URI string of
     * the camera target on Android N and later.
     */
    private String imagePath = "", mCurrentPhotoPath;
    /**
     * Camera target on versions before N, or the URI of the image picked from the gallery.
     */
    private Uri mImageCaptureUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The camera app may outlive this screen, so the path its photo goes to is kept in the state.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photo_path");
        }
        return inflater.inflate(R.layout.fragment_shipment_remark, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated fragment would lose the camera target, and the N-and-later
        // branch of onActivityResult would parse a null path.
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    @Override
    public void initUI(View view) {
        // Sets the host activity's static page value to 4 each time this view is bound.
        CreateDocketActivity.page = 4;
        etRemark = view.findViewById(R.id.et_remark);
        saveBtn = view.findViewById(R.id.btn_save);
        btnPrintLabels = view.findViewById(R.id.btn_print_labels);
        radioGroupColoaderService = view.findViewById(R.id.radio_group_service);
        tvSelectColoader = view.findViewById(R.id.tv_select_coloader);
        coloaderLayout = view.findViewById(R.id.coloader_layout);
        etConsignmentNumber = view.findViewById(R.id.et_consignment_no);
        longHaulCheckBox = view.findViewById(R.id.long_haul_checkbox);
        deliveryCheckBox = view.findViewById(R.id.delivery_checkbox);
        ivBarcodeScan = view.findViewById(R.id.ib_galvatro_cam);
        ivDocketPhoto = view.findViewById(R.id.iv_docket);
    }

    @Override
    public void initListener() {
        ivBarcodeScan.setOnClickListener(this);
        coloaderList = new ArrayList<>();
        // One dialog is shared by both network calls, and each listener hides it when its reply
        // arrives.
        progressDialog = DialogUtils.getProgressDialog(getActivity());
        saveBtn.setOnClickListener(this);
        btnPrintLabels.setOnClickListener(this);
        tvSelectColoader.setOnClickListener(this);
        ivDocketPhoto.setOnClickListener(this);
        // Read once here and sent as userId, pickupAssignedByPoId and employeeId in the request.
        userId = PreferenceUtils.getUserId(getActivity());
        getView().findViewById(R.id.btn_print_labels).setOnClickListener(this);

        // Choosing yes shows the co-loader section and fetches the list only while it is still
        // empty, so toggling after a successful load does not refetch. setValue's check of yes
        // also fires this listener, so initListener must run before setData or coloaderList is
        // null here.
        radioGroupColoaderService.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_no:
                        setColoaderVisibility(false);
                        isColoaderServiceEnable = false;
                        break;
                    case R.id.radio_yes:
                        setColoaderVisibility(true);
                        isColoaderServiceEnable = true;
                        if (coloaderList.size() == 0) {
                            getColoaderListApiCall();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void setData() {
        // Casts the host to CreateDocketActivity, so this fragment works only inside that
        // activity.
        isEditable = ((CreateDocketActivity) getActivity()).isEditable;
        orderId = ((CreateDocketActivity) getActivity()).orderId;

        if (isEditable) {
            setValue();
        }
    }

    /**
     * Fills the fields from the host's docketModel. Each co-loader box is checked when its stored
     * value is non-empty: a docket with a co-loader id and a long-haul value but an empty delivery
     * value gets yes, long haul checked and delivery unchecked.
     */
    private void setValue() {
        shipmentModel = ((CreateDocketActivity) getActivity()).docketModel;
        etRemark.setText(shipmentModel.getRemark());
        tvSelectColoader.setText(shipmentModel.getColoaderName());
        selectedColoaderId = shipmentModel.getColoaderId();
        if (shipmentModel.getColoaderId() != null && !shipmentModel.getColoaderId().isEmpty()) {
            // Checking yes fires the radio listener, which shows the section and loads the list;
            // because isEditable is true, the load keeps this docket's co-loader instead of
            // picking the default.
            radioGroupColoaderService.check(R.id.radio_yes);
            if (shipmentModel.getColoaderLongHaul() != null && !shipmentModel.getColoaderLongHaul().isEmpty()) {
                longHaulCheckBox.setChecked(true);
            } else {
                longHaulCheckBox.setChecked(false);
            }
            if (shipmentModel.getColoaderDelivery() != null && !shipmentModel.getColoaderDelivery().isEmpty()) {
                deliveryCheckBox.setChecked(true);
            } else {
                deliveryCheckBox.setChecked(false);
            }
            etConsignmentNumber.setText("" + shipmentModel.getConsignmentNumber());
        }
        // Any failure while loading the stored image is caught and only printed, leaving the image
        // view as it was.
        try {
            if (shipmentModel.getDocketImageUrl() != null && !shipmentModel.getDocketImageUrl().isEmpty()
            ) {
                // The stored docket image path is relative and is appended to the server base
                // address; the placeholder shows while Picasso loads.
                Picasso.get().load("https://api.ltl-server.example/" + shipmentModel.getDocketImageUrl()).
                        placeholder(getResources().getDrawable(R.drawable.place_holder))
                        .into(ivDocketPhoto);
            } else {
                ivDocketPhoto.setImageDrawable(getResources().getDrawable(R.drawable.place_holder));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts using the model built by the earlier steps and the trimmed remark; onClick calls this
     * only after isValid passes.
     */
    public void save() {
        createDocketApiCall(((CreateDocketActivity) getActivity()).shipmentCreateModel, etRemark.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                Utils.hideSoftKeyboard(getActivity());
                // After a successful save the same button closes the host instead of posting a
                // second docket.
                if (boolFinishActivityOnClick) {
                    getActivity().finish();
                } else {
                    if (isValid()) {
                        save();
                    }
                }
                break;
            case R.id.btn_print_labels:
                // Labels take the packet count, pick and delivery cities and docket number, so
                // printing waits until a save has returned status ok.
                if (boolDocketCreated) {
                    ShipmentCreateModel shipmentCreateModel = ((CreateDocketActivity) getActivity()).shipmentCreateModel;
                    getActivity().startActivity(PrintPreviewActivity.createIntent(
                            getContext(),
                            shipmentCreateModel.getPacketInfoModel().getPacketCount(),
                            shipmentCreateModel.getAddressInfoModel().getPickCity(),
                            shipmentCreateModel.getAddressInfoModel().getDeliveryCity(),
                            shipmentCreateModel.getBasicInfoModel().getDocNo()));
                } else {
                    Toast.makeText(getContext(), "Please create docket first!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_select_coloader:
                final FragmentDialogCoLoaderSpinner fragmentDialogCoLoaderSpinner = new FragmentDialogCoLoaderSpinner();
                // The callback stores the picked id and name; the list may still be empty if the
                // fetch has not returned yet.
                fragmentDialogCoLoaderSpinner.setData(coloaderList, "Select Co-Loader", new SpinnerItemSelectedId() {
                    @Override
                    public void onSelected(int pos, String id, String name) {
                        selectedColoaderId = id;
                        tvSelectColoader.setText(name);
                    }
                });
                fragmentDialogCoLoaderSpinner.show(getActivity().getSupportFragmentManager(), "Select Co-Loader");
                break;
            case R.id.ib_galvatro_cam:
                readGalvatroBarcode();
                break;
            case R.id.iv_docket:
                // The chooser opens only when both permission checks return true; otherwise the
                // tap does nothing here.
                if (Utils.checkCameraPermission(getActivity()) && Utils.checkStoragePermission(getActivity()))
                    selectImageFromCameraOrGallery();
                break;
        }
    }

    /**
     * Only the co-loader case has rules: with yes chosen, an id must be set and not "0", and the
     * trimmed consignment number must be non-empty. With no chosen, every input passes.
     */
    private boolean isValid() {
        if (isColoaderServiceEnable) {
            if (selectedColoaderId == null || selectedColoaderId.isEmpty() || selectedColoaderId.equals("0")) {
                Toast.makeText(getActivity(), "Please select Co-Loader!", Toast.LENGTH_SHORT).show();
                return false;
            } else if (etConsignmentNumber.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter consignment number!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the progress dialog, posts the JSON from getRequestJson and handles the reply in the
     * listener. Without a network only an alert is shown and nothing is sent.
     */
    private void createDocketApiCall(ShipmentCreateModel shipmentCreateModel, String remark) {
        if (Utils.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            NetworkPostConnection.GetJSONListener createDocketListener;
            NetworkPostConnection networkConnection;
            createDocketListener = new NetworkPostConnection.GetJSONListener() {
                @Override
                public void onRemoteCallComplete(String jsonFromNet) {
                    DialogUtils.hideProgressDialog(progressDialog);
                    // An empty reply body counts as failure and shows a generic message.
                    if (!jsonFromNet.isEmpty()) {
                        BaseModel baseModel = ParsingUtils.parseBaseModel(jsonFromNet);
                        // Both 200 and 201 pass, but only a body status of "ok" turns the button
                        // into FINISH and allows printing labels. Otherwise only msg is shown and
                        // the user can save again.
                        if (baseModel.getResponseCode() == Status.Response.SUCCESS || baseModel.getResponseCode() == Status.Response.SUCCESS_201) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonFromNet);
                                String msg = jsonObject.optString("msg");
                                String status = jsonObject.optString("status");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                if (status != null && status.equals("ok")) {
                                    Constants.isShipmentDataChanges = true;
                                    boolFinishActivityOnClick = true;
                                    boolDocketCreated = true;
                                    saveBtn.setText("FINISH");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other response code shows the server's description and leaves
                            // the button as save, so the user can try again.
                            Toast.makeText(getActivity(), "" + baseModel.getResponseDesc(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                }
            };
            networkConnection = new NetworkPostConnection(getActivity(), createDocketListener, getRequestJson(shipmentCreateModel, remark));
            // Editing posts to the update endpoint and creating to the create endpoint; the bodies
            // differ only by the status id added when editing.
            networkConnection.execute(isEditable ? "https://api.ltl-server.example/ptl-api/sp3_v1_web/update/docket"
                    : "https://api.ltl-server.example/ptl-api/sp3_v1_web/create/docket");
        } else {
            DialogUtils.showAlert(getActivity(), getString(R.string.network_not_available), null);
        }
    }

    /**
     * Builds the request body from the earlier steps' models and this screen's fields. A
     * JSONException is only printed, so the string returned then holds just the keys added before
     * the failure.
     */
    private String getRequestJson(ShipmentCreateModel shipmentCreateModel, String remark) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestFrom", "mobile");
            jsonObject.put("userId", userId);
            jsonObject.put("baseBranchId", PreferenceUtils.getBranchId(getActivity()));
            jsonObject.put("referenceNumber", shipmentCreateModel.getBasicInfoModel().getRefNo());
            jsonObject.put("eWayBillNumber", shipmentCreateModel.getBasicInfoModel().getEwayBillNo());
            jsonObject.put("modeOfTransport", shipmentCreateModel.getBasicInfoModel().getTransportMode());
            jsonObject.put("docketNo", shipmentCreateModel.getBasicInfoModel().getDocNo());
            jsonObject.put("docketId", shipmentCreateModel.getBasicInfoModel().getDocId());
            jsonObject.put("invoicevalue", shipmentCreateModel.getBasicInfoModel().getInvoiceValue());
            jsonObject.put("invoiceNumber", shipmentCreateModel.getBasicInfoModel().getInvoiceNumber());
            jsonObject.put("remarks", remark);
            jsonObject.put("exptDate", shipmentCreateModel.getBasicInfoModel().getExptDate());
            // pickUpAt carries the same expected date as exptDate, and the delivery time is sent
            // empty.
            jsonObject.put("pickUpAt", shipmentCreateModel.getBasicInfoModel().getExptDate());
            jsonObject.put("delieveryUpAt", "");
            jsonObject.put("pickupAssignedByPoId", new JSONObject().put("id", userId));
            jsonObject.put("toCity", new JSONObject().put("id", shipmentCreateModel.getAddressInfoModel().getDeliveryCityId()));
            jsonObject.put("fromCity", new JSONObject().put("id", shipmentCreateModel.getAddressInfoModel().getPickCityId()));
            jsonObject.put("fromContactPersonName", shipmentCreateModel.getAddressInfoModel().getPickName());
            jsonObject.put("fromContactPersonMobileNumber", shipmentCreateModel.getAddressInfoModel().getPickContact());
            jsonObject.put("fromAddress", shipmentCreateModel.getAddressInfoModel().getPickAddress());
            jsonObject.put("fromPinCodes", new JSONObject().put("pinCode", shipmentCreateModel.getAddressInfoModel().getPickPinCode()));
            jsonObject.put("toPinCodes", new JSONObject().put("pinCode", shipmentCreateModel.getAddressInfoModel().getDeliveryPinCode()));
            jsonObject.put("toPerson", shipmentCreateModel.getAddressInfoModel().getDeliveryName());
            jsonObject.put("toContactPersonPhone", shipmentCreateModel.getAddressInfoModel().getDeliveryContact());
            jsonObject.put("toAddress", shipmentCreateModel.getAddressInfoModel().getDeliveryAddress());
            jsonObject.put("consignorId", shipmentCreateModel.getAddressInfoModel().getConsignorId());
            jsonObject.put("consigneeId", shipmentCreateModel.getAddressInfoModel().getConsigneeId());
            jsonObject.put("employeeId", new JSONObject().put("id", userId));
            jsonObject.put("order", new JSONObject().put("id", orderId));
            if (isEditable) {
                // Reached only when editing, when setValue has already assigned shipmentModel.
                jsonObject.put("status", new JSONObject().put("id", "" + shipmentModel.getStatusId()));
            }

            JSONArray jsonArray = new JSONArray();
            JSONObject packetJson;
            // Sums packet counts across dimension rows: rows with counts 3 and 2 give a packet
            // array of two entries and totalPacketInDocket 5.
            int totalPacket = 0;
            for (int i = 0; i < shipmentCreateModel.getPacketInfoModel().getPacketDimenList().size(); i++) {
                packetJson = new JSONObject();
                PacketDimen packetModel = shipmentCreateModel.getPacketInfoModel().getPacketDimenList().get(i);

                packetJson.put("packetType", new JSONObject().put("packetTypeId", packetModel.getPacketTypeId()));
                packetJson.put("packetId", packetModel.getId());
                packetJson.put("hightOfPacket", packetModel.getHeight());
                packetJson.put("lengthOfPacket", packetModel.getLength());
                packetJson.put("width", packetModel.getWidth());
                // Weights go as strings, while dimensions and counts keep the types the model
                // returns.
                packetJson.put("weightOfPacket", "" + packetModel.getWeight());
                packetJson.put("volumMatricWeight", "" + packetModel.getVolumetricWeight());
                totalPacket += packetModel.getPacketCount();
                packetJson.put("numberOfPackets", packetModel.getPacketCount());
                packetJson.put("invoiceValue", packetModel.getInvoiceValue());
                packetJson.put("packetImageUrl", packetModel.getPacketImageBase64());
                packetJson.put("remarks", packetModel.getRemark());
                jsonArray.put(packetJson);
            }
            jsonObject.put("packet", jsonArray);
            jsonObject.put("totalPacketInDocket", totalPacket);
            jsonObject.put("totalWeight", shipmentCreateModel.getPacketInfoModel().getTotalDocketWeight());
            // The same co-loader id always fills pickedBy, and fills longhaul and delieverdBy only
            // when their boxes are checked; id 12 with only delivery checked sends pickedBy and
            // delieverdBy, each with callOrderId 12.
            if (isColoaderServiceEnable) {
                jsonObject.put("callOrdersType", "thirdParty");
                String callOrderId = selectedColoaderId;
                jsonObject.put("pickedBy", new JSONObject().put("callOrderId", callOrderId));
                if (longHaulCheckBox.isChecked()) {
                    jsonObject.put("longhaul", new JSONObject().put("callOrderId", callOrderId));
                }
                if (deliveryCheckBox.isChecked()) {
                    jsonObject.put("delieverdBy", new JSONObject().put("callOrderId", callOrderId));
                }
                jsonObject.put("consignmentNumber", etConsignmentNumber.getText().toString().trim());
            } else {
                jsonObject.put("callOrdersType", "");
            }
            // The photo is added only when one was picked in this session, so editing without a
            // new photo sends no imageUrl.
            if (!imagePath.isEmpty()) {
                jsonObject.put("imageUrl", Utils.compressBase64(imagePath));
            }
            // Both branches send the same unit id; air mode sends a cftValue of "0" and every
            // other mode the configured constant.
            if (Constants.travelType.equals(TravelMode.AIR.getTitle())) {
                jsonObject.put("unit", new JSONObject().put("id", Constants.UNIT_ID));
                jsonObject.put("cftValue", "0");
    } else {
                jsonObject.put("unit", new JSONObject().put("id", Constants.UNIT_ID));
                jsonObject.put("cftValue", Constants.CFT_VALUE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void setColoaderVisibility(boolean isVisible) {
        if (isVisible) {
            coloaderLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden section takes no space in the layout.
            coloaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches co-loaders with a GET; on success it refills the list in place, and on any other
     * response code it leaves the list as it was.
     */
    private void getColoaderListApiCall() {
        if (Utils.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            NetworkGetConnection.GetJSONListener coloaderListListener;
            NetworkGetConnection networkConnection;
            coloaderListListener = new NetworkGetConnection.GetJSONListener() {
                @Override
                public void onRemoteCallComplete(String jsonFromNet) {
                    DialogUtils.hideProgressDialog(progressDialog);
                    BaseModel baseModel = ParsingUtils.parseBaseModel(jsonFromNet);
                    if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                        coloaderList.clear();
                        coloaderList.addAll(ParsingUtils.parseColoaderList(jsonFromNet));
                        // On a new docket, preselects the first entry whose name equals the fixed
                        // string, trailing space included. When editing, the loop condition is
                        // false from the start, which keeps the docket's stored co-loader.
                        for (int i = 0; i < coloaderList.size() && !isEditable; i++) {
                            if (coloaderList.get(i).getName().equals("SPOTON ")) {
                                tvSelectColoader.setText(coloaderList.get(i).getName());
                                selectedColoaderId = coloaderList.get(i).getId();
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                }
            };
            networkConnection = new NetworkGetConnection(getActivity(), coloaderListListener);
            networkConnection.execute("https://api.ltl-server.example/ptl-api/call/orders/get/call/orders");
        } else {
            DialogUtils.showAlert(getActivity(), getString(R.string.network_not_available), null);
        }
    }

    /**
     * Opens the scanner with a header text; the result returns to onActivityResult under
     * GALVATRO_BARCODE.
     */
    private void readGalvatroBarcode() {
        Intent intent = new Intent(getActivity(), BarcodeScannerActivity.class);
        intent.putExtra(BarcodeScannerActivity.INTENT_HEADER_EXTRA, GALVATRO_EXTRA);
        startActivityForResult(intent, GALVATRO_BARCODE);
    }

    /**
     * Acts only on RESULT_OK, so a cancelled scan or photo leaves every field untouched, then
     * routes by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALVATRO_BARCODE) {
                Barcode barcode = data.getParcelableExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA);
                if (barcode != null) {
                    // displayValue is the barcode's decoded text, written straight into the
                    // consignment field.
                    etConsignmentNumber.setText(barcode.displayValue);
                }
            } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
                // Before N the camera wrote to mImageCaptureUri from openCamera. From N on, the
                // target is the string createImageFile stored: "file:/x/1_sc5.jpg" parses to the
                // path "/x/1_sc5.jpg".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imagePath = Utils.getImagePath(mImageCaptureUri, getActivity()).trim();
                    setDocketImage(imagePath);
                    System.out.println("Alex Camera Image URI : " + mImageCaptureUri);
                } else {
                    Uri imgUri = Uri.parse(mCurrentPhotoPath);
                    imagePath = imgUri.getPath();
                    setDocketImage(imagePath);
                    System.out.println("Gallery Image URI : " + mCurrentPhotoPath);
                }
        } else if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK) {
                // A gallery pick returns a URI in the result data; Utils.getImagePath turns it
                // into the file path used for display and upload.
                mImageCaptureUri = data.getData();
                imagePath = Utils.getImagePath(mImageCaptureUri, getActivity()).trim();
                setDocketImage(imagePath);
                System.out.println("Gallery Image URI : " + mImageCaptureUri);
        }
        }
    }

    /* ------------ Start image chooser code ------------ */
    public void selectImageFromCameraOrGallery() {
        // selectImage matches the three options by their label text, so the labels must stay
        // distinct.
        selectImageOptionsWithoutRemoveOption = new CharSequence[]{getString(R.string.takePhoto), getString(R.string.chooseFromGalary), getString(R.string.cancelOnSelectingImage)};
        selectImage(selectImageOptionsWithoutRemoveOption);
    }

    private void selectImage(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.takePhoto))) {
                    // From N on, handing a file: URI to another app throws, so a FileProvider URI
                    // is used there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        openCamera(CAMERA_REQ);
                    } else {
                        openCameraForN(CAMERA_REQ);
                    }
                } else if (items[item].equals(getString(R.string.chooseFromGalary))) {
                    Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    in.setType("image/*");
                    startActivityForResult(in, GALLERY_REQ);
                } else if (items[item].equals(getString(R.string.remove))) {
                } else if (items[item].equals(getString(R.string.cancelOnSelectingImage))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Camera path for versions before N: the camera writes to a timestamp-named file in the
     * external storage root, and mImageCaptureUri keeps its URI for onActivityResult.
     */
    private void openCamera(int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String imageFileName = System.currentTimeMillis() + "_sc.jpg";
        mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageFileName));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * If the target file cannot be created, this returns without starting the camera and without
     * any message.
     */
    private void openCameraForN(int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile;
        try {
            photoFile = createImageFile();
            if (photoFile == null) {
                return;
            }
        } catch (IOException ex) {
            return;
        }
        // The authority string must match a provider declared for the app, or getUriForFile
        // throws.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.galvatro.ltl.provider", photoFile));
        startActivityForResult(cameraIntent, requestCode);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = "" + System.currentTimeMillis();
        // createTempFile puts random characters between prefix and suffix, so two shots in the
        // same millisecond still get different names. It throws IOException when the file cannot
        // be created in DCIM/Camera.
        File imageFile = File.createTempFile(timeStamp + "_sc", ".jpg", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        // The file: prefix makes the stored string a URI, which onActivityResult parses back to
        // the plain path.
        mCurrentPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission code is handled; its first result is read, and the image
        // chooser opens only from a tap on the photo.
        switch (requestCode) {
            case Constants.CAMERA_PERMISSION:
                if (grantResults.length > 0) {
                    int permissionCheck = grantResults[0];
                }
                break;
            default:
        }
    }

    /**
     * Shows the image and, for files of 100 KB or more by integer division, swaps in a compressed
     * copy: 250,000 bytes gives 244 and is compressed, while 102,399 bytes gives 99 and is kept as
     * is.
     */
    private void setDocketImage(String imagePath) {
        try {
            File filePath = new File(imagePath);
            Uri imageUri = Uri.fromFile(filePath);
            if (filePath.length() / 1024L >= 100L) {
                File resizeFile = Compressor.getDefault(getActivity()).compressToFile(filePath);
                // Assigns the field, not the parameter, so getRequestJson uploads the compressed
                // copy.
                this.imagePath = resizeFile.getPath();
                imageUri = Uri.fromFile(resizeFile);

            }

            ivDocketPhoto.setImageURI(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
