/*
 * Lets a user record a quick docket. On start it fetches the list of co-loaders from the server
 * into a spinner. The user types or scans a docket number and a consignment number, then the
 * screen posts them with a client code, the user id and the chosen co-loader id. The GET response
 * fills orderNames and orderMap, the spinner selection sets selectedColoaderId, and scanner
 * results fill the two text fields; createDocketMap reads all of these. getOrderList uses
 * progressBar, so initUI must have run before setData, and server results or errors are shown in
 * an alert.
 */
package com.galvatro.ltl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.gms.vision.barcode.Barcode;
import com.galvatro.ltl.R;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.networks.NetworkGetConnection;
import com.galvatro.ltl.networks.NetworkPostConnection;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickDocketActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = QuickDocketActivity.class.getCanonicalName();

    private Spinner spnrOrderList;
    private EditText etGalvatroNumber;
    private ImageView ibtnGalvatroCam;

    private EditText etConsignmentNumber;
    private ImageView ibtnConsignmentCam;

    private Button btnCreateDocket;
    private ArrayAdapter<String> adapter;


    /**
     * Request codes passed to startActivityForResult; onActivityResult matches them to decide
     * which text field receives the scanned value.
     */
    private static final int GALVATRO_BARCODE = 170;
    private static final int COLOADER_BARCODE = 171;

    /**
     * Header texts handed to the scanner screen through INTENT_HEADER_EXTRA so the user sees which
     * number is being scanned.
     */
    private final static String GALVATRO_EXTRA = "Scan Acme Docket Number";
    private final static String COLOADER_EXTRA = "Scan Consignment Number";


    /**
     * orderNames keeps the server's order and backs the spinner positions; orderMap maps each name
     * to its callOrderId. Both are created in setData and cleared before each reload.
     */
    private ArrayList<String> orderNames;
    private HashMap<String, Integer> orderMap;
    /**
     * -1 means no co-loader has been chosen yet, and isRequestValid rejects it; only the spinner
     * listener changes this value.
     */
    private int selectedColoaderId = -1;

    private ContentLoadingProgressBar progressBar;

    private EditText etClientCode;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_docket);
    }

    @Override
    public void initUI() {
        setSupportActionBar(findViewById(R.id.toolbar));

        // The progress bar is built in code and laid over the existing layout, centred, rather
        // than declared in the layout file.
        progressBar = new ContentLoadingProgressBar(this);
        addContentView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.show();

        spnrOrderList = findViewById(R.id.spn_orders);
        etGalvatroNumber = findViewById(R.id.et_galvatro_number);
        ibtnGalvatroCam = findViewById(R.id.ib_galvatro_cam);

        etConsignmentNumber = findViewById(R.id.et_consignment_number);
        ibtnConsignmentCam = findViewById(R.id.ib_consignment_cam);

        btnCreateDocket = findViewById(R.id.btn_create_quick_docket);
        etClientCode = findViewById(R.id.et_client_code);
    }

    @Override
    public void initListener() {
        btnCreateDocket.setOnClickListener(this);
        // The spinner position indexes orderNames, and that name is then looked up in orderMap to
        // get the id that is sent.
        spnrOrderList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
                // Example: if the response listed names A (callOrderId 7) and B (callOrderId 9),
                // choosing position 1 finds B and stores 9. This relies on the adapter being built
                // from orderNames in the same order.
                selectedColoaderId = orderMap.get(orderNames.get(position));
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent ) {

            }
        });
        ibtnGalvatroCam.setOnClickListener(this);
        ibtnConsignmentCam.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // Both collections must exist before the fetch, because the response callback and the
        // spinner listener both read them.
        orderNames = new ArrayList<>();
        orderMap = new HashMap<>();
        getOrderList();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()){
            case R.id.btn_create_quick_docket:
                // Nothing is posted unless every check passes; on failure isRequestValid has
                // already shown its own toast.
                if (isRequestValid()){
                    createDocketMap();
                }
                break;
            case R.id.ib_consignment_cam:
                readColoaderBarcode();
                break;
            case R.id.ib_galvatro_cam:
                readGalvatroBarcode();
                break;
        }
    }



    /**
     * Loads all co-loaders with a GET request and fills the spinner; the progress bar stays
     * visible until the callback runs.
     */
    private void getOrderList() {
        progressBar.show();
        new NetworkGetConnection(this, new NetworkGetConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete( String jsonFromNet ) {
                progressBar.hide();
                Log.i(TAG, "onRemoteCallComplete: " + jsonFromNet);
                try {
                    JSONObject jsonObject = new JSONObject(jsonFromNet);
                    // Only a responseCode equal to the SUCCESS constant counts as success; a
                    // missing responseCode reads as 0 through optInt.
                    if (jsonObject.optInt("responseCode") == Status.Response.SUCCESS) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Clearing first keeps a reload from appending to old entries. If two
                        // entries share a name, the map keeps the later id while the list keeps
                        // both rows, so both rows resolve to that later id.
                        orderMap.clear();
                        orderNames.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String name = jsonArray.optJSONObject(i).optString("name");
                            orderMap.put(name, jsonArray.optJSONObject(i).optInt("callOrderId"));
                            orderNames.add(name);
                        }
                        // Building the adapter touches views, so it is posted to the main
                        // executor.
                        getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                setAdapter(orderNames.toArray(new String[0]));
                                progressBar.hide();
                            }
                        });
                    } else {
                        getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.hide();
                                // Falls back to a generic message when the server gives no
                                // responseDescription.
                                DialogUtils.showAlert(QuickDocketActivity.this, jsonObject.optString("responseDescription","Unknown error occured!"), null);
                            }
                        });
                    }

                } catch (Exception e) {
                    // Reached for any failure while handling the response, such as a body that is
                    // not JSON or a success response without a data array; the exception's message
                    // is shown in the alert.
                    e.printStackTrace();
                    getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.hide();
                            DialogUtils.showAlert(QuickDocketActivity.this, e.getMessage(), null);
                        }
                    });
                }
            }
        }).execute("https://api.acme.example/ptl-api//call/orders/get/allco-loaders");
    }

    /**
     * The parameter shadows the field of the same name, so the deferred selection below reaches
     * the list through QuickDocketActivity.this.
     */
    private void setAdapter( String[] orderNames ) {
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, orderNames);
        spnrOrderList.setAdapter(adapter);
        // Selection is posted so that it runs after the spinner has taken the new adapter.
        spnrOrderList.post(new Runnable() {
            @Override
            public void run() {
                // indexOf needs an exact match on the fixed name, trailing space included; any
                // exception from the selection is only logged.
                try {
                    // Preselect the default co-loader
                    spnrOrderList.setSelection(QuickDocketActivity.this.orderNames.indexOf("SPOTON "));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the scanner with the docket header; the scanned value comes back through
     * onActivityResult under GALVATRO_BARCODE.
     */
    private void readGalvatroBarcode() {
        Intent intent = new Intent(this, BarcodeScannerActivity.class);
        intent.putExtra(BarcodeScannerActivity.INTENT_HEADER_EXTRA, GALVATRO_EXTRA);
        startActivityForResult(intent, GALVATRO_BARCODE);
    }

    /**
     * Same as the docket scan, but the result is tagged COLOADER_BARCODE and goes into the
     * consignment field.
     */
    private void readColoaderBarcode() {
        Intent intent = new Intent(this, BarcodeScannerActivity.class);
        intent.putExtra(BarcodeScannerActivity.INTENT_HEADER_EXTRA, COLOADER_EXTRA);
        startActivityForResult(intent, COLOADER_BARCODE);
    }
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or a result without a barcode extra, leaves both fields unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALVATRO_BARCODE) {
                Barcode barcode = data.getParcelableExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA);
                if (barcode != null) {
                    // displayValue replaces whatever the user had typed in that field.
                    etGalvatroNumber.setText(barcode.displayValue);
                }
            } else if (requestCode == COLOADER_BARCODE) {
                Barcode barcode = data.getParcelableExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA);
                if (barcode != null) {
                    etConsignmentNumber.setText(barcode.displayValue);
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns, so the user
     * sees one message at a time.
     */
    private boolean isRequestValid() {
        if ( Utils.isEmpty(etClientCode) ) {
            Toast.makeText(this, "Please enter client code", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Utils.isEmpty(etGalvatroNumber)) {
            Toast.makeText(this, "Couldn't find Acme docket number.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Utils.isEmpty(etConsignmentNumber)) {
            Toast.makeText(this, "Couldn't find consignment number.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedColoaderId == -1) {
            Toast.makeText(this, "Please select co-loader from the list", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds the JSON body from the form fields and the chosen co-loader, then posts it and
     * reports the server's answer.
     */
    private void createDocketMap() {
        progressBar.show();
        final JSONObject docketObject = new JSONObject();

        try {
            docketObject.put("docketNo", Utils.getText(etGalvatroNumber));
            docketObject.put("clientCode", Utils.getText(etClientCode));
            docketObject.put("consignmentNumber", Utils.getText(etConsignmentNumber));
            // The user id comes from the user model held in preferences.
            docketObject.put("userId", PreferenceUtils.getUserModel(this).getUserId());

            // The co-loader id is sent as an object holding callOrderId, nested under the key
            // delieverdBy as spelled here.
            JSONObject callOrderId = new JSONObject();
            callOrderId.put("callOrderId", selectedColoaderId);
            docketObject.put("delieverdBy", callOrderId);

        } catch (Exception e) {
            // A failed put is only logged; the request below is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        // The serialized docketObject is passed as the request body in the constructor's second
        // argument.
        new NetworkPostConnection(this, new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete( String response ) {
                progressBar.hide();
                Log.i(TAG, "onRemoteCallComplete: " + response);
                try {
                    final JSONObject jsonObject = new JSONObject(response);

                    // On success the message is shown, and the Runnable passed to showAlert calls
                    // finish to close the screen.
                    if (jsonObject.optInt("responseCode") == Status.Response.SUCCESS) {
                        getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.hide();
                                DialogUtils.showAlert(QuickDocketActivity.this, jsonObject.optString("responseDescription"), new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            }
                        });
                    } else {
                        // On a non-success code the screen stays open so the user can correct the
                        // input and try again.
                        getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.hide();
                                DialogUtils.showAlert(QuickDocketActivity.this, jsonObject.optString("responseDescription", "Unknown error occured!"), null);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be parsed as JSON ends here, and the exception's
                    // message is shown in the alert.
                    getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.hide();
                            DialogUtils.showAlert(QuickDocketActivity.this, e.getMessage(), null);
                        }
                    });
                }
            }
        }, docketObject.toString()).execute("https://api.acme.example/ptl-api//mobile/v1/createQuickDocket");
    }
}
