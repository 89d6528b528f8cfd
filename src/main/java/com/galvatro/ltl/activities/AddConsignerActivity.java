/*
 * Lets the user pick an existing consignor or enter a new one, with state, city and pincode chosen
 * from lists loaded from the server, and returns the consignor's id and pincode to the calling
 * screen. The state list loads once in setData. Picking a state fetches its cities and picking a
 * city fetches its pincodes, and each choice clears the levels below it. On Add, isValid checks
 * the fields and drops the chosen consignor's id if any detail was edited. The click then either
 * returns the existing id at once or posts a create request and returns the id from its response.
 */
package com.galvatro.ltl.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatro.ltl.R;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.fragments.FragmentConsigneeNameSpinner;
import com.galvatro.ltl.fragments.FragmentDialogPincodeSpinner;
import com.galvatro.ltl.fragments.FragmentDialogStateSpinner;
import com.galvatro.ltl.interfaces.ConsigneeItemListener;
import com.galvatro.ltl.interfaces.SpinnerItemSelectedId;
import com.galvatro.ltl.models.BaseModel;
import com.galvatro.ltl.models.ConsigneeModel;
import com.galvatro.ltl.models.PincodeModel;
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

public class AddConsignerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private Button btnAdd;
    private TextView tvPickName;
    private EditText etPickContact;
    private EditText etPickAddress;
    private TextView tvPickCity;
    private TextView tvPickState;
    private TextView tvPickPincode;

    /**
     * State options for the state dialog, emptied and refilled in place by getStateListApiCall on
     * a successful response.
     */
    private ArrayList<StateModel> stateList;
    /**
     * Ids of the current state, city and pincode picks. Empty means nothing is chosen yet, which
     * the city and pincode click checks and isValid rely on.
     */
    private String selectedPickupStateId = "";
    private String selectedPickUpCityId = "";
    private String selectedPickupPincodeId = "";
    private ArrayList<StateModel> pickUpCityList;
    private ArrayList<PincodeModel> pickUpPincodeList;
    private ProgressDialog progressDialog;
    private String userId;
    /**
     * Id of an existing consignor to return without a create call. Empty means a new consignor
     * must be created on Add.
     */
    private String consignorId = "";
    /**
     * The consignor last picked from the name dialog, kept so isValid can tell whether the user
     * has edited its details since.
     */
    private ConsigneeModel selectedConsignorModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_consigner);
    }

    /**
     * Only looks up views. initListener attaches listeners to these views, so this must run before
     * it.
     */
    @Override
    public void initUI() {
        ivBack = findViewById(R.id.iv_back);
        btnAdd = findViewById(R.id.btn_add);

        tvPickName = findViewById(R.id.tv_pick_name);
        etPickContact = findViewById(R.id.et_pick_contact);
        etPickAddress = findViewById(R.id.et_pick_address);
        tvPickCity = findViewById(R.id.tv_pick_city);
        tvPickState = findViewById(R.id.tv_pick_state);
        tvPickPincode = findViewById(R.id.tv_pick_pincode);
    }

    /**
     * Attaches click handlers and creates the progress dialog and the empty option lists.
     * setData's state request shows that dialog and fills stateList, so this must run before it.
     */
    @Override
    public void initListener() {
        btnAdd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        progressDialog = DialogUtils.getProgressDialog(this);
        userId = PreferenceUtils.getUserId(AddConsignerActivity.this);
        stateList = new ArrayList<>();
        pickUpCityList = new ArrayList<>();
        pickUpPincodeList = new ArrayList<>();

        tvPickName.setOnClickListener(this);
        tvPickState.setOnClickListener(this);
        tvPickCity.setOnClickListener(this);
        tvPickPincode.setOnClickListener(this);
    }

    /**
     * Starts only the state request. City and pincode lists load later, when a state or city is
     * picked or a consignor is chosen.
     */
    @Override
    public void setData() {
        getStateListApiCall();
    }

    /**
     * Copies a chosen consignor into the form and its ids into the selection fields. It then
     * reloads the city and pincode lists for that state and city so those dialogs offer matching
     * options. A null model changes nothing.
     */
    private void setPickAddress(ConsigneeModel consigneeModel) {
        if (consigneeModel != null) {
            tvPickName.setText(consigneeModel.getName());
            etPickContact.setText(consigneeModel.getPhone());
            etPickAddress.setText(consigneeModel.getAddress());
            tvPickState.setText(consigneeModel.getState());
            tvPickCity.setText(consigneeModel.getCity());
            tvPickPincode.setText(consigneeModel.getPincode());
            selectedPickupStateId = consigneeModel.getStateId();
            selectedPickUpCityId = consigneeModel.getCityId();
            selectedPickupPincodeId = consigneeModel.getPincodeId();
            // Both requests start back to back and share the one progress dialog, so it is hidden
            // as soon as the first reply arrives.
            getCityListApiCall(selectedPickupStateId);
            getPincodeListApiCall(selectedPickUpCityId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_add:
                // isValid runs first because it may clear consignorId. For example, pick a
                // consignor and then edit its phone: the id becomes empty, so the branch below
                // creates a new consignor instead of returning the old id.
                if (!isValid()) {
                    break;
                }
                if (consignorId.isEmpty()) {
                    createConsignorApiCall();
                } else {
                    // An unchanged existing consignor is returned directly with no network call,
                    // through the ID and PINCODE extras.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("ID", consignorId);
                    returnIntent.putExtra("PINCODE", tvPickPincode.getText().toString().trim());
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
                break;
            case R.id.tv_pick_name:
                FragmentConsigneeNameSpinner fragmentConsignorNameSpinner = new FragmentConsigneeNameSpinner();
                fragmentConsignorNameSpinner.setData(getString(R.string.str_consignor), "Select Consignor Name", new ConsigneeItemListener() {
                    @Override
                    public void onSelected(ConsigneeModel model,String name) {
                        // A model means an existing consignor was picked. Null means only a typed
                        // name, so the id and saved model are cleared and Add will create a new
                        // consignor.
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
                fragmentConsignorNameSpinner.show(getSupportFragmentManager(), "Select Consignor Name");
                break;
            case R.id.tv_pick_state:
                FragmentDialogStateSpinner fragmentPickupStateSpinner = new FragmentDialogStateSpinner();
                fragmentPickupStateSpinner.setData(stateList, "Select State", new SpinnerItemSelectedId() {
                    @Override
                    public void onSelected(int position, String id, String name) {
                        selectedPickupStateId = id;

                        tvPickState.setText(name);

                        // A new state makes the old city and pincode invalid, so both are cleared
                        // and the city list is fetched again for this state.
                        getCityListApiCall(selectedPickupStateId);

                        selectedPickUpCityId = "";
                        tvPickCity.setText("");

                        selectedPickupPincodeId = "";
                        tvPickPincode.setText("");
                    }
                });
                fragmentPickupStateSpinner.show(getSupportFragmentManager(), "Select State");
                break;
            case R.id.tv_pick_city:
                // Cities depend on the chosen state, so the dialog is refused until a state id is
                // set.
                if (selectedPickupStateId.isEmpty()) {
                    Toast.makeText(this, "Please Select First From State.", Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentDialogStateSpinner fragmentPickupCitySpinner = new FragmentDialogStateSpinner();
                fragmentPickupCitySpinner.setData(pickUpCityList, "Select City", new SpinnerItemSelectedId() {
                    @Override
                    public void onSelected(int position, String id, String name) {
                        selectedPickUpCityId = id;

                        tvPickCity.setText(name);

                        getPincodeListApiCall(selectedPickUpCityId);

                        selectedPickupPincodeId = "";
                        tvPickPincode.setText("");
                    }
                });
                fragmentPickupCitySpinner.show(getSupportFragmentManager(), "Select City");
                break;
            case R.id.tv_pick_pincode:
                // Pincodes are fetched per city, so a city must be chosen first.
                if (selectedPickUpCityId.isEmpty()) {
                    Toast.makeText(this, "Please Select First From City.", Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentDialogPincodeSpinner fragmentPickupPincodeSpinner = new FragmentDialogPincodeSpinner();
                fragmentPickupPincodeSpinner.setData(pickUpPincodeList, "Select PinCode", new SpinnerItemSelectedId() {
                    @Override
                    public void onSelected(int position, String id, String name) {
                        selectedPickupPincodeId = id;
                        tvPickPincode.setText(name);
                    }
                });
                fragmentPickupPincodeSpinner.show(getSupportFragmentManager(), "Select PinCode");
                break;
        }
    }

    /**
     * Loads all states with a GET. On a success code stateList is emptied and refilled; any other
     * code leaves its old entries. With no network it only shows an alert.
     */
    private void getStateListApiCall() {
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.showAlert(this, getString(R.string.network_not_available), null);
            return;
        }

        progressDialog.show();

        NetworkGetConnection networkGetConnection = new NetworkGetConnection(this, new NetworkGetConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String result) {
                DialogUtils.hideProgressDialog(progressDialog);

                BaseModel baseModel = ParsingUtils.parseBaseModel(result);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    stateList.clear();
                    stateList.addAll(ParsingUtils.parseStateList(result));
                }
            }
        });
        networkGetConnection.execute("http://api.ptl-service.example/ptl-api/web/get/all/state");
    }

    /**
     * Posts the state id. Only on a success code is pickUpCityList emptied and refilled; other
     * codes leave the previous cities in place.
     */
    private void getCityListApiCall(String stateId) {
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.showAlert(this, getString(R.string.network_not_available), null);
            return;
        }

        progressDialog.show();

        NetworkPostConnection networkPostConnection = new NetworkPostConnection(this, new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String result) {
                DialogUtils.hideProgressDialog(progressDialog);

                BaseModel baseModel = ParsingUtils.parseBaseModel(result);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    pickUpCityList.clear();
                    pickUpCityList.addAll(ParsingUtils.parseCityList(result));
                }
            }
        }, getCityRequestJson(stateId));

        networkPostConnection.execute("http://api.ptl-service.example/ptl-api/web/get/all/city");
    }

    /**
     * Builds a one-key body, so stateId "12" gives {"stateId":"12"}. On a JSONException the empty
     * object {} is returned.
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
     * Follows the same pattern as the city request: posts the city id and refills
     * pickUpPincodeList only on a success code.
     */
    private void getPincodeListApiCall(String cityId) {
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.showAlert(this, getString(R.string.network_not_available), null);
            return;
        }

        progressDialog.show();

        NetworkPostConnection networkPostConnection = new NetworkPostConnection(this, new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String result) {
                DialogUtils.hideProgressDialog(progressDialog);

                BaseModel baseModel = ParsingUtils.parseBaseModel(result);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    pickUpPincodeList.clear();
                    pickUpPincodeList.addAll(ParsingUtils.parsePincodeList(result));
                }
            }
        }, getPincodeRequestJson(cityId));

        networkPostConnection.execute("http://api.ptl-service.example/ptl-api/web/get/pinCode/by/city");
    }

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
     * Checks the fields in order and toasts only the first problem before returning false. For
     * example, an empty address with an empty phone reports only the address. Text that is blank
     * after trimming counts as empty. Once the pincode check passes, the method returns true. It
     * first compares the chosen consignor with the form and clears consignorId on the first
     * difference.
     */
    private boolean isValid() {
        if (tvPickName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter From Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etPickAddress.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter From Address", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etPickContact.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter From Phone No", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedPickupStateId == null || selectedPickupStateId.isEmpty()) {
            Toast.makeText(this, "Please select From state", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedPickUpCityId == null || selectedPickUpCityId.isEmpty()) {
            Toast.makeText(this, "Please select From city", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedPickupPincodeId == null || selectedPickupPincodeId.isEmpty()) {
            Toast.makeText(this, "Please select From pincode", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedConsignorModel != null) {
            // An edited consignor is sent as a new one
            if (selectedConsignorModel.getName() == null || !selectedConsignorModel.getName().trim().equals(tvPickName.getText().toString().trim())) {
                // Every branch below ends the same way. Names, phone and address are compared
                // after trimming both sides, and ids are compared with the current selections. A
                // null in the model also counts as a change.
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
        }
        return true;
    }

    /**
     * Validates and then posts a create request whatever consignorId holds.
     */
    public void save() {
        if (isValid()) {
            createConsignorApiCall();
        }
    }

    /**
     * Posts the consignor built by getRequestJson. On SUCCESS or SUCCESS_201 it returns the id
     * from the reply's data field, with the pincode text, and finishes. An empty reply shows a
     * generic toast and any other code shows the server's description; in both cases the screen
     * stays open.
     */
    private void createConsignorApiCall() {
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.showAlert(this, getString(R.string.network_not_available), null);
            return;
        }

        progressDialog.show();

        NetworkPostConnection networkPostConnection = new NetworkPostConnection(this, new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String result) {
                DialogUtils.hideProgressDialog(progressDialog);
                Log.d("AddConsignorActivity", "Response=> " + result);

                if (result.isEmpty()) {
                    Toast.makeText(AddConsignerActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                } else {
                    BaseModel baseModel = ParsingUtils.parseBaseModel(result);
                    if (baseModel.getResponseCode() == Status.Response.SUCCESS || baseModel.getResponseCode() == Status.Response.SUCCESS_201) {
                        try {
                            // A reply that is not valid JSON lands in the catch below, and the
                            // screen stays open with no result set.
                            JSONObject jsonObject = new JSONObject(result);
                            String id = jsonObject.optString("data");
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("ID", id);
                            returnIntent.putExtra("PINCODE", tvPickPincode.getText().toString().trim());
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(AddConsignerActivity.this, "" + baseModel.getResponseDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, getRequestJson());

        networkPostConnection.execute("https://api.ptl-service.example/ptl-api/v3_common-web/v1/create/consignor");
    }

    /**
     * Builds the create body: the client id, a fixed branch id, the city and pincode as nested
     * {"id": ...} objects, and the trimmed name, phone and address. The state id is not sent. If a
     * put throws, the fields added so far are still returned.
     */
    private String getRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", Constants.clientId);
            jsonObject.put("branchId", "121");
            JSONObject city = new JSONObject();
            city.put("id", selectedPickUpCityId);
            jsonObject.put("fromCity", city);
            jsonObject.put("fromContactPersonName", tvPickName.getText().toString().trim());
            jsonObject.put("fromContactPersonPhone", etPickContact.getText().toString().trim());
            jsonObject.put("fromAddress", etPickAddress.getText().toString().trim());
            JSONObject fromPin = new JSONObject();
            fromPin.put("id", selectedPickupPincodeId);
            jsonObject.put("fromPinCodes", fromPin);
            Log.d("AddConsignorActivity", "Request=> " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
