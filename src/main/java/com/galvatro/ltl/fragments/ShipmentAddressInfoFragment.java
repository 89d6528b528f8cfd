/*
 * Collects the pickup (consignor) and delivery (consignee) details for the second step of docket
 * creation, then hands them to the host activity as a ShipmentAddressInfoModel. The fields are
 * prefilled either from the docket being edited or from the activity's order. Location is picked
 * as a cascade on each side: the state list is fetched once, choosing a state fetches that state's
 * cities, and choosing a city fetches its pincodes, with each choice clearing the levels below it.
 * Picking a saved party from the name dialog fills a whole side and its ids. The call order
 * matters: initUI finds the views, initListener attaches listeners and creates the progress dialog
 * and lists, and setData prefills and starts the network calls.
 */
package com.galvatro.ltl.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.CreateDocketActivity;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.interfaces.ConsigneeItemListener;
import com.galvatro.ltl.interfaces.SpinnerItemSelectedId;
import com.galvatro.ltl.models.ConsigneeModel;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.models.PincodeModel;
import com.galvatro.ltl.models.ShipmentAddressInfoModel;
import com.galvatro.ltl.models.StateModel;
import com.galvatro.ltl.networks.NetworkGetConnection;
import com.galvatro.ltl.networks.NetworkPostConnection;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentAddressInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Docket being edited, assigned only in setValue; isValid compares the current fields with it
     * to decide whether the docket's saved party ids still apply.
     */
    public DocketModel shipmentModel = null;
    private EditText etPickAddress, etPickContact, etDeliveryAddress, etDeliveryContact;
    private TextView tvPickName, tvPickCity, tvPickState, tvPickPincode;
    private TextView tvDeliveryName, tvDeliveryCity, tvDeliveryState, tvDeliveryPincode;
    private Button saveBtn;
    private String shipmentType = "";
    private ProgressDialog progressDialog;
    /**
     * Ids of the chosen state, city and pincode on each side. They start empty, and the city and
     * pincode pickers refuse to open while the id above them in the chain is null or empty.
     */
    private String selectedPickupStateId = "", selectedDeliveryStateId = "";
    private String selectedPickUpCityId = "", selectedDeliveryCityId = "";
    private String selectedPickupPincodeId = "", selectedDeliveryPincodeId = "";
    /**
     * One list instance serves both state pickers; getStateListApiCall refills it in place with
     * clear and addAll instead of replacing it.
     */
    private ArrayList<StateModel> stateList;
    /**
     * In the fetch methods, type 1 fills the pickup lists and any other type fills the delivery
     * lists.
     */
    private ArrayList<StateModel> pickUpCityList, deliveryCityList;
    private ArrayList<PincodeModel> pickUpPincodeList, deliveryPincodeList;
    /**
     * Copied from the host activity in setData; true means an existing docket is being edited, so
     * prefill comes from docketModel and isValid skips the location id checks.
     */
    private boolean isEditable;
    private String userId;
    /**
     * Ids of the saved consignee and consignor; an empty string means no saved party, and isValid
     * empties them when the entered details no longer match.
     */
    private String consigneeId = "";
    private String consignorId = "";
    /**
     * Last party picked in the name dialog on each side, or null after a free-typed name; isValid
     * uses it to check whether the matching id is still valid.
     */
    private ConsigneeModel selectedConsignorModel, selectedConsigneeModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shipment_address_info, container, false);
    }

    @Override
    public void initUI(View v) {
        // Sets the host activity's static page field to 2 before the view lookups below.
        CreateDocketActivity.page = 2;
        saveBtn = v.findViewById(R.id.btn_save);
        tvPickName = v.findViewById(R.id.tv_pick_name);
        etPickContact = v.findViewById(R.id.et_pick_contact);
        etPickAddress = v.findViewById(R.id.et_pick_address);
        tvPickCity = v.findViewById(R.id.tv_pick_city);
        tvPickState = v.findViewById(R.id.tv_pick_state);
        tvPickPincode = v.findViewById(R.id.tv_pick_pincode);
        tvDeliveryName = v.findViewById(R.id.tv_delivery_name);
        etDeliveryContact = v.findViewById(R.id.et_delivery_contact);
        etDeliveryAddress = v.findViewById(R.id.et_delivery_address);
        tvDeliveryCity = v.findViewById(R.id.tv_delivery_city);
        tvDeliveryState = v.findViewById(R.id.tv_delivery_state);
        tvDeliveryPincode = v.findViewById(R.id.tv_delivery_pincode);
    }

    @Override
    public void initListener() {
        // The dialog and lists must exist before setData runs, because setData starts network
        // calls whose callbacks show and fill them.
        progressDialog = DialogUtils.getProgressDialog(getActivity());
        stateList = new ArrayList<>();
        pickUpCityList = new ArrayList<>();
        deliveryCityList = new ArrayList<>();
        pickUpPincodeList = new ArrayList<>();
        deliveryPincodeList = new ArrayList<>();
        // Only the save button and the text views act as pickers; the contact and address fields
        // are EditTexts that the user types into, so they get no click listener.
        saveBtn.setOnClickListener(this);
        tvPickName.setOnClickListener(this);
        tvDeliveryName.setOnClickListener(this);
        tvPickState.setOnClickListener(this);
        tvPickCity.setOnClickListener(this);
        tvPickPincode.setOnClickListener(this);
        tvDeliveryState.setOnClickListener(this);
        tvDeliveryCity.setOnClickListener(this);
        tvDeliveryPincode.setOnClickListener(this);
        // This cast, like the others in this class, requires the host to be CreateDocketActivity;
        // any other host throws ClassCastException.
        shipmentType = ((CreateDocketActivity) getActivity()).shipmentCreateModel.getShipmentType();
        userId = PreferenceUtils.getUserId(getActivity());
    }

    @Override
    public void setData() {
        // Picks the prefill source, then always starts the state fetch. The fetch is asynchronous,
        // so a state picker opened before it answers gets an empty list.
        isEditable = ((CreateDocketActivity) getActivity()).isEditable;
        if (isEditable) {
            setValue();
        } else {
            setAddress();
        }
        getStateListApiCall();
    }

    /**
     * Prefill for a new docket, taken from the activity's order. Only the location texts and ids
     * are set, while names, contacts and addresses stay empty. With no order, every id stays "".
     * The city and pincode lists are not fetched here, so they stay empty until a state or city is
     * chosen or a party is picked.
     */
    private void setAddress() {
        OrderModel model = ((CreateDocketActivity) getActivity()).orderModel;
        if (model != null) {
            tvPickCity.setText(model.getFromCity());
            tvPickState.setText(model.getFromState());
            tvPickPincode.setText(model.getFromPincode());
            tvDeliveryCity.setText(model.getToCity());
            tvDeliveryState.setText(model.getToState());
            tvDeliveryPincode.setText(model.getToPincode());
            selectedPickUpCityId = model.getFromCityId();
            selectedPickupStateId = model.getFromStateId();
            selectedPickupPincodeId = model.getFromPincodeId();
            selectedDeliveryCityId = model.getToCityId();
            selectedDeliveryStateId = model.getToStateId();
            selectedDeliveryPincodeId = model.getToPincodeId();
        }
    }

    private void setValue() {
        // When isEditable is true, docketModel must be non-null, because it is dereferenced below
        // without a check.
        shipmentModel = ((CreateDocketActivity) getActivity()).docketModel;

        tvPickName.setText(shipmentModel.getFromName());
        etPickContact.setText(shipmentModel.getFromPhoneNo());
        etPickAddress.setText(shipmentModel.getFromAddress());
        tvPickCity.setText(shipmentModel.getFromCity());
        tvPickState.setText(shipmentModel.getFromState());
        tvPickPincode.setText(shipmentModel.getFromPin());

        tvDeliveryName.setText(shipmentModel.getToName());
        etDeliveryContact.setText(shipmentModel.getToPhoNo());
        etDeliveryAddress.setText(shipmentModel.getToAddress());
        tvDeliveryCity.setText(shipmentModel.getToCity());
        tvDeliveryState.setText(shipmentModel.getToState());
        tvDeliveryPincode.setText(shipmentModel.getToPin());
        selectedPickUpCityId = shipmentModel.getFromCityId();
        selectedPickupStateId = shipmentModel.getFromStateId();
        selectedPickupPincodeId = shipmentModel.getFromPinCodeId();
        selectedDeliveryCityId = shipmentModel.getToCityId();
        selectedDeliveryStateId = shipmentModel.getToStateId();
        selectedDeliveryPincodeId = shipmentModel.getToPinCodeId();
        // The saved party ids are kept so that save sends them back unchanged, unless isValid
        // finds the details edited and clears them.
        consigneeId = shipmentModel.getConsigneeId();
        consignorId = shipmentModel.getConsignorId();
    }

    /**
     * Validates first and stores nothing on failure. isValid can also clear consignorId and
     * consigneeId, so those ids are read only after it returns.
     */
    public void save() {
        if (isValid()) {
            ShipmentAddressInfoModel addressInfoModel = new ShipmentAddressInfoModel();
            // Text values are trimmed. The ids are taken from the selected-id fields rather than
            // from the visible text, which shows names only.
            addressInfoModel.setPickName(tvPickName.getText().toString().trim());
            addressInfoModel.setPickContact(etPickContact.getText().toString().trim());
            addressInfoModel.setPickAddress(etPickAddress.getText().toString().trim());
            addressInfoModel.setPickCity(tvPickCity.getText().toString().trim());
            addressInfoModel.setPickState(tvPickState.getText().toString().trim());
            addressInfoModel.setPickPinCode(tvPickPincode.getText().toString().trim());
            addressInfoModel.setDeliveryName(tvDeliveryName.getText().toString().trim());
            addressInfoModel.setDeliveryContact(etDeliveryContact.getText().toString().trim());
            addressInfoModel.setPickCityId(selectedPickUpCityId);
            addressInfoModel.setPickStateId(selectedPickupStateId);
            addressInfoModel.setPickPinCodeId(selectedPickupPincodeId);
            addressInfoModel.setDeliveryAddress(etDeliveryAddress.getText().toString().trim());
            addressInfoModel.setDeliveryCity(tvDeliveryCity.getText().toString().trim());
            addressInfoModel.setDeliveryState(tvDeliveryState.getText().toString().trim());
            addressInfoModel.setDeliveryPinCode(tvDeliveryPincode.getText().toString().trim());
            addressInfoModel.setDeliveryCityId(selectedDeliveryCityId);
            addressInfoModel.setDeliveryStateId(selectedDeliveryStateId);
            addressInfoModel.setDeliveryPinCodeId(selectedDeliveryPincodeId);
            addressInfoModel.setConsignorId(consignorId);
            addressInfoModel.setConsigneeId(consigneeId);
            ((CreateDocketActivity) getActivity()).shipmentCreateModel.setAddressInfoModel(addressInfoModel);
            ((CreateDocketActivity) getActivity()).setPacketInfoFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The save button validates, the name fields open
        // party pickers, and the state, city and pincode fields open cascade pickers.
        switch (v.getId()) {
            case R.id.btn_save:
                Utils.hideSoftKeyboard(getActivity());
                save();
                break;
            case R.id.tv_pick_name:
                // A non-null model means a saved party was picked, which fills the whole pickup
                // side and its ids. A null model with a name means free text: only the name is
                // set, the id is cleared, and the other pickup fields keep what they had.
                FragmentConsigneeNameSpinner consignorDialog = new FragmentConsigneeNameSpinner();
                consignorDialog.setData(getString(R.string.str_consignor), "Select Consignor Name", new ConsigneeItemListener() {
                    @Override
                    public void onSelected(ConsigneeModel model, String name) {
                        if (model != null) {
                            setPickAddress(model);
                            consignorId = model.getId();
                            selectedConsignorModel = model;
                        } else {
                            consignorId = "";
                            tvPickName.setText(name);
                            selectedConsignorModel = null;
                        }
                    }
                });
                // Each dialog is a new instance shown through the activity's support fragment
                // manager, with the prompt text as its tag.
                consignorDialog.show(getActivity().getSupportFragmentManager(), "Select Consignor Name");
                break;
            case R.id.tv_delivery_name:
                FragmentConsigneeNameSpinner consigneeDialog = new FragmentConsigneeNameSpinner();
                // Mirrors the consignor picker for the delivery side and the consignee id.
                consigneeDialog.setData(getString(R.string.str_consignee), "Select Consignee Name", new ConsigneeItemListener() {
                    @Override
                    public void onSelected(ConsigneeModel model, String name) {
                        if (model != null) {
                            setDeliveryAddress(model);
                            consigneeId = model.getId();
                            selectedConsigneeModel = model;
                        } else {
                            tvDeliveryName.setText(name);
                            consigneeId = "";
                            selectedConsigneeModel = null;
                        }
                    }
                });
                consigneeDialog.show(getActivity().getSupportFragmentManager(), "Select Consignee Name");
                break;
            case R.id.tv_pick_city:
                // The city picker opens only once a state id exists. The list passed in may still
                // be empty if the city fetch has not answered or did not succeed.
                if (selectedPickupStateId == null || selectedPickupStateId.isEmpty()) {
                    Toast.makeText(getActivity(), "Please Select First From State.", Toast.LENGTH_SHORT).show();
                } else {
                    FragmentDialogStateSpinner pickCityDialog = new FragmentDialogStateSpinner();
                    pickCityDialog.setData(pickUpCityList, "Select City", new SpinnerItemSelectedId() {
                        @Override
                        public void onSelected(int index, String id, String name) {
                            // A new city makes the old pincode invalid, so the pincode id and text
                            // are cleared at once, while the pincode list for this city arrives
                            // later.
                            selectedPickUpCityId = id;
                            tvPickCity.setText(name);
                            getPincodeListApiCall(selectedPickUpCityId, 1);
                            selectedPickupPincodeId = "";
                            tvPickPincode.setText("");
                        }
                    });
                    pickCityDialog.show(getActivity().getSupportFragmentManager(), "Select City");
                }
                break;
            case R.id.tv_pick_pincode:
                // The pincode picker needs a city id. Both the cascade and a picked party can
                // supply it.
                if (selectedPickUpCityId == null || selectedPickUpCityId.isEmpty()) {
                    Toast.makeText(getActivity(), "Please Select First From City.", Toast.LENGTH_SHORT).show();
                } else {
                    FragmentDialogPincodeSpinner pickPincodeDialog = new FragmentDialogPincodeSpinner();
                    pickPincodeDialog.setData(pickUpPincodeList, "Select PinCode", new SpinnerItemSelectedId() {
                        @Override
                        public void onSelected(int index, String id, String name) {
                            // The pincode choice is the bottom of the cascade, so nothing below it
                            // is reset.
                            selectedPickupPincodeId = id;
                            tvPickPincode.setText(name);
                        }
                    });
                    pickPincodeDialog.show(getActivity().getSupportFragmentManager(), "Select PinCode");
                }
                break;
            case R.id.tv_pick_state:
                // The state picker has no guard because the state list does not depend on any
                // other choice.
                FragmentDialogStateSpinner pickStateDialog = new FragmentDialogStateSpinner();
                pickStateDialog.setData(stateList, "Select State", new SpinnerItemSelectedId() {
                    @Override
                    public void onSelected(int index, String id, String name) {
                        // Changing state clears city and pincode together. For example, after
                        // switching state the city and pincode ids are both "", and when not
                        // editing, isValid asks for them again.
                        selectedPickupStateId = id;
                        tvPickState.setText(name);
                        getCityListApiCall(selectedPickupStateId, 1);
                        selectedPickUpCityId = "";
                        tvPickCity.setText("");
                        selectedPickupPincodeId = "";
                        tvPickPincode.setText("");
                    }
                });
                pickStateDialog.show(getActivity().getSupportFragmentManager(), "Select State");
                break;
            case R.id.tv_delivery_city:
                // The delivery side mirrors the pickup cascade and passes type 2 so the fetches
                // fill the delivery lists.
                if (selectedDeliveryStateId == null || selectedDeliveryStateId.isEmpty()) {
                    Toast.makeText(getActivity(), "Please Select First To State.", Toast.LENGTH_SHORT).show();
                } else {
                    FragmentDialogStateSpinner deliveryCityDialog = new FragmentDialogStateSpinner();
                    deliveryCityDialog.setData(deliveryCityList, "Select City", new SpinnerItemSelectedId() {
                        @Override
                        public void onSelected(int index, String id, String name) {
                            selectedDeliveryCityId = id;
                            tvDeliveryCity.setText(name);
                            getPincodeListApiCall(selectedDeliveryCityId, 2);
                            selectedDeliveryPincodeId = "";
                            tvDeliveryPincode.setText("");
                        }
                    });
                    deliveryCityDialog.show(getActivity().getSupportFragmentManager(), "Select City");
                }
                break;
            case R.id.tv_delivery_pincode:
                // Opens only after a delivery city is set, by the cascade or by a picked
                // consignee.
                if (selectedDeliveryCityId == null || selectedDeliveryCityId.isEmpty()) {
                    Toast.makeText(getActivity(), "Please Select First To City.", Toast.LENGTH_SHORT).show();
                } else {
                    FragmentDialogPincodeSpinner deliveryPincodeDialog = new FragmentDialogPincodeSpinner();
                    deliveryPincodeDialog.setData(deliveryPincodeList, "Select PinCode", new SpinnerItemSelectedId() {
                        @Override
                        public void onSelected(int index, String id, String name) {
                            selectedDeliveryPincodeId = id;
                            tvDeliveryPincode.setText(name);
                        }
                    });
                    deliveryPincodeDialog.show(getActivity().getSupportFragmentManager(), "Select PinCode");
                }
                break;
            case R.id.tv_delivery_state:
                FragmentDialogStateSpinner deliveryStateDialog = new FragmentDialogStateSpinner();
                deliveryStateDialog.setData(stateList, "Select State", new SpinnerItemSelectedId() {
                    @Override
                    public void onSelected(int index, String id, String name) {
                        // Clears the delivery city and pincode for the same reason as on the
                        // pickup side.
                        selectedDeliveryStateId = id;
                        tvDeliveryState.setText(name);
                        getCityListApiCall(selectedDeliveryStateId, 2);
                        selectedDeliveryCityId = "";
                        tvDeliveryCity.setText("");
                        selectedDeliveryPincodeId = "";
                        tvDeliveryPincode.setText("");
                    }
                });
                deliveryStateDialog.show(getActivity().getSupportFragmentManager(), "Select State");
                break;
        }
    }

    /**
     * Checks the required text fields in a fixed order: from name, address, phone, then to name,
     * phone, address. The first empty one shows a toast and returns false. Once they pass, the
     * method also clears stale party ids, so calling it has side effects on consignorId and
     * consigneeId.
     */
    private boolean isValid() {
        if (tvPickName.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter From Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etPickAddress.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter From Address", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etPickContact.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter From Phone No", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tvDeliveryName.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter To Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etDeliveryContact.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter To Phone No", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etDeliveryAddress.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter To Address", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isEditable) {
            if (selectedPickupStateId == null || selectedPickupStateId.isEmpty()) {
                Toast.makeText(getActivity(), "Please select From state", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (selectedPickUpCityId == null || selectedPickUpCityId.isEmpty()) {
                Toast.makeText(getActivity(), "Please select From city", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (selectedPickupPincodeId == null || selectedPickupPincodeId.isEmpty()) {
                Toast.makeText(getActivity(), "Please select From pincode", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (selectedDeliveryStateId == null || selectedDeliveryStateId.isEmpty()) {
                Toast.makeText(getActivity(), "Please select To state", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (selectedDeliveryCityId == null || selectedDeliveryCityId.isEmpty()) {
                Toast.makeText(getActivity(), "Please select To city", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (selectedDeliveryPincodeId == null || selectedDeliveryPincodeId.isEmpty()) {
                Toast.makeText(getActivity(), "Please select To pincode", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Drop the consignor id once the pickup details no longer match the chosen or saved consignor.
        if (selectedConsignorModel != null) {
            // The stored party value is trimmed and compared with the current field, and a null
            // stored value counts as a mismatch. For example, if the picked consignor's phone is
            // "111" and the field now reads "112", the name matches, the phone differs, and
            // consignorId becomes "". The location ids are compared with the selected-id fields,
            // which are not trimmed.
            if (selectedConsignorModel.getName() == null || !selectedConsignorModel.getName().trim().equals(tvPickName.getText().toString().trim())) {
                consignorId = "";
            } else if (selectedConsignorModel.getPhone() == null || !selectedConsignorModel.getPhone().trim().equals(etPickContact.getText().toString().trim())) {
                consignorId = "";
            } else if (selectedConsignorModel.getAddress() == null || !selectedConsignorModel.getAddress().trim().equals(etPickAddress.getText().toString().trim())) {
                consignorId = "";
            } else if (selectedConsignorModel.getCityId() == null || !selectedConsignorModel.getCityId().trim().equals(selectedPickUpCityId)) {
                consignorId = "";
            } else if (selectedConsignorModel.getStateId() == null || !selectedConsignorModel.getStateId().trim().equals(selectedPickupStateId)) {
                consignorId = "";
            } else if (selectedConsignorModel.getPincodeId() == null || !selectedConsignorModel.getPincodeId().trim().equals(selectedPickupPincodeId)) {
                consignorId = "";
            }
        } else if (isEditable && shipmentModel != null) {
            if (shipmentModel.getFromName() == null || !shipmentModel.getFromName().trim().equals(tvPickName.getText().toString().trim())) {
                consignorId = "";
            } else if (shipmentModel.getFromPhoneNo() == null || !shipmentModel.getFromPhoneNo().trim().equals(etPickContact.getText().toString().trim())) {
                consignorId = "";
            } else if (shipmentModel.getFromAddress() == null || !shipmentModel.getFromAddress().trim().equals(etPickAddress.getText().toString().trim())) {
                consignorId = "";
            } else if (shipmentModel.getFromCityId() == null || !shipmentModel.getFromCityId().trim().equals(selectedPickUpCityId)) {
                consignorId = "";
            } else if (shipmentModel.getFromStateId() == null || !shipmentModel.getFromStateId().trim().equals(selectedPickupStateId)) {
                consignorId = "";
            } else if (shipmentModel.getFromPinCodeId() == null || !shipmentModel.getFromPinCodeId().trim().equals(selectedPickupPincodeId)) {
                consignorId = "";
            }
        }
        // Same for the consignee against the delivery details.
        if (selectedConsigneeModel != null) {
            if (selectedConsigneeModel.getName() == null || !selectedConsigneeModel.getName().trim().equals(tvDeliveryName.getText().toString().trim())) {
                consigneeId = "";
            } else if (selectedConsigneeModel.getPhone() == null || !selectedConsigneeModel.getPhone().trim().equals(etDeliveryContact.getText().toString().trim())) {
                consigneeId = "";
            } else if (selectedConsigneeModel.getAddress() == null || !selectedConsigneeModel.getAddress().trim().equals(etDeliveryAddress.getText().toString().trim())) {
                consigneeId = "";
            } else if (selectedConsigneeModel.getCityId() == null || !selectedConsigneeModel.getCityId().trim().equals(selectedDeliveryCityId)) {
                consigneeId = "";
            } else if (selectedConsigneeModel.getStateId() == null || !selectedConsigneeModel.getStateId().trim().equals(selectedDeliveryStateId)) {
                consigneeId = "";
            } else if (selectedConsigneeModel.getPincodeId() == null || !selectedConsigneeModel.getPincodeId().trim().equals(selectedDeliveryPincodeId)) {
                consigneeId = "";
            }
        } else if (isEditable && shipmentModel != null) {
            // Uses the docket's saved delivery values. The getter names differ from the pickup
            // side, for example getToPhoNo.
            if (shipmentModel.getToName() == null || !shipmentModel.getToName().trim().equals(tvDeliveryName.getText().toString().trim())) {
                consigneeId = "";
            } else if (shipmentModel.getToPhoNo() == null || !shipmentModel.getToPhoNo().trim().equals(etDeliveryContact.getText().toString().trim())) {
                consigneeId = "";
            } else if (shipmentModel.getToAddress() == null || !shipmentModel.getToAddress().trim().equals(etDeliveryAddress.getText().toString().trim())) {
                consigneeId = "";
            } else if (shipmentModel.getToCityId() == null || !shipmentModel.getToCityId().trim().equals(selectedDeliveryCityId)) {
                consigneeId = "";
            } else if (shipmentModel.getToStateId() == null || !shipmentModel.getToStateId().trim().equals(selectedDeliveryStateId)) {
                consigneeId = "";
            } else if (shipmentModel.getToPinCodeId() == null || !shipmentModel.getToPinCodeId().trim().equals(selectedDeliveryPincodeId)) {
                consigneeId = "";
            }
        }
        // Reaching here means every required check passed. A cleared id does not fail validation;
        // it only means the party is sent without a saved id.
        return true;
    }

    private void getStateListApiCall() {
        // Without a network, an alert is shown and the list keeps its old content, which is empty
        // on the first call.
        if (!Utils.isNetworkAvailable(getActivity())) {
            DialogUtils.showAlert(getActivity(), getActivity().getString(R.string.network_not_available), null);
            return;
        }
        // The dialog is hidden in the callback whatever the response was. A non-success code
        // leaves stateList unchanged.
        progressDialog.show();
        new NetworkGetConnection(getActivity(), new NetworkGetConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String json) {
                DialogUtils.hideProgressDialog(progressDialog);
                if (ParsingUtils.parseBaseModel(json).getResponseCode() == Status.Response.SUCCESS) {
                    stateList.clear();
                    // Refills in place, so the list instance already given to open pickers stays
                    // the same one.
                    stateList.addAll(ParsingUtils.parseStateList(json));
                }
            }
        }).execute("https://api.shipping.example/ptl-api/web/get/all/state");
    }

    /**
     * POSTs the state id and refills the pickup city list for type 1, or the delivery city list
     * for any other type. A non-success response leaves the previous cities in place.
     */
    private void getCityListApiCall(String stateId, final int type) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            DialogUtils.showAlert(getActivity(), getActivity().getString(R.string.network_not_available), null);
            return;
        }
        progressDialog.show();
        new NetworkPostConnection(getActivity(), new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String json) {
                DialogUtils.hideProgressDialog(progressDialog);
                if (ParsingUtils.parseBaseModel(json).getResponseCode() == Status.Response.SUCCESS) {
                    if (type == 1) {
                        pickUpCityList.clear();
                        pickUpCityList.addAll(ParsingUtils.parseCityList(json));
                    } else {
                        deliveryCityList.clear();
                        deliveryCityList.addAll(ParsingUtils.parseCityList(json));
                    }
                }
            }
        }, getCityRequestJson(stateId)).execute("https://api.shipping.example/ptl-api/web/get/all/city");
    }

    /**
     * Returns the request body {"stateId":"<id>"}. With Android's org.json, putting a null value
     * removes the key, so a null state id yields {}. The literal key means the catch is not
     * expected to run.
     */
    private String getCityRequestJson(String stateId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stateId", stateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Same pattern as the city fetch, but keyed by city id and filling a pincode list chosen by
     * type.
     */
    private void getPincodeListApiCall(String cityId, final int type) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            DialogUtils.showAlert(getActivity(), getActivity().getString(R.string.network_not_available), null);
            return;
        }
        progressDialog.show();
        new NetworkPostConnection(getActivity(), new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String json) {
                // Both fetches share one progress dialog. When a party is picked, the city and
                // pincode calls run back to back, and whichever answers first hides it.
                DialogUtils.hideProgressDialog(progressDialog);
                if (ParsingUtils.parseBaseModel(json).getResponseCode() == Status.Response.SUCCESS) {
                    if (type == 1) {
                        pickUpPincodeList.clear();
                        pickUpPincodeList.addAll(ParsingUtils.parsePincodeList(json));
                    } else {
                        deliveryPincodeList.clear();
                        deliveryPincodeList.addAll(ParsingUtils.parsePincodeList(json));
                    }
                }
            }
        }, getPincodeRequestJson(cityId)).execute("https://api.shipping.example/ptl-api/web/get/pinCode/by/city");
    }

    /**
     * Builds {"cityId":"<cityId>"} the same way as getCityRequestJson, with the same result for
     * a null id.
     */
    private String getPincodeRequestJson(String cityId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityId", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Copies every delivery field and the three location ids from the picked consignee, replacing
     * whatever was chosen before. The city and pincode lists are fetched for these ids, so their
     * pickers offer the party's state and city.
     */
    private void setDeliveryAddress(ConsigneeModel model) {
        if (model != null) {
            tvDeliveryName.setText(model.getName());
            etDeliveryContact.setText(model.getPhone());
            etDeliveryAddress.setText(model.getAddress());
            tvDeliveryState.setText(model.getState());
            tvDeliveryCity.setText(model.getCity());
            tvDeliveryPincode.setText(model.getPincode());
            selectedDeliveryStateId = model.getStateId();
            selectedDeliveryCityId = model.getCityId();
            selectedDeliveryPincodeId = model.getPincodeId();
            getCityListApiCall(selectedDeliveryStateId, 2);
            getPincodeListApiCall(selectedDeliveryCityId, 2);
        }
    }

    /**
     * Pickup counterpart of setDeliveryAddress, using type 1 so the fetched lists land in the
     * pickup lists. Only the consignor dialog calls it, and only with a non-null model.
     */
    private void setPickAddress(ConsigneeModel model) {
        if (model != null) {
            tvPickName.setText(model.getName());
            etPickContact.setText(model.getPhone());
            etPickAddress.setText(model.getAddress());
            tvPickState.setText(model.getState());
            tvPickCity.setText(model.getCity());
            tvPickPincode.setText(model.getPincode());
            selectedPickupStateId = model.getStateId();
            selectedPickUpCityId = model.getCityId();
            selectedPickupPincodeId = model.getPincodeId();
            // Both fetches start at once with ids from the picked party, so neither depends on the
            // other's response.
            getCityListApiCall(selectedPickupStateId, 1);
            getPincodeListApiCall(selectedPickUpCityId, 1);
        }
    }
}
