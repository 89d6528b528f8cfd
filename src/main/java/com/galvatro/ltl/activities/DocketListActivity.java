/*
 * Shows the dockets of one order in a swipe-to-refresh list and lets the user attach a
 * proof-of-delivery photo to a docket, open the screen that adds a docket, or mark every loaded
 * docket delivered. Intent extras fix the order id and number, the shipment type and history mode,
 * which together choose the visible toolbar action and the list endpoint. The list fetch refills
 * the shared docketList in place, and both the adapter and the deliver-all request read that same
 * list. A photo upload runs from the adapter callback (which records selectedDocketId), through
 * the camera or gallery picker and onActivityResult resolving a file path, then optional
 * compression, then a multipart upload that reloads the list on success.
 */
package com.galvatro.ltl.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.galvatro.ltl.R;
import com.galvatro.ltl.adapters.DocketRecyclerAdapter;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Shipment;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.models.BaseModel;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.networks.NetworkGetConnection;
import com.galvatro.ltl.networks.NetworkPostConnection;
import com.galvatro.ltl.tasks.UploadFileTask;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and pull-to-refresh; the back, add-image and menu toolbar views all route
 * to onClick.
 */
public class DocketListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes that onActivityResult switches on to tell a camera capture from a gallery
     * pick.
     */
    public static final int CAMERA_REQ = 41;
    public static final int GALLERY_REQ = 42;

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvMenuItem;
    private ImageView toolbarAddImage;

    /**
     * orderId becomes a path segment of the list URL; both values are passed on to the adapter and
     * to CreateDocketActivity.
     */
    private String orderId, orderNo;
    private ProgressDialog progressDialog;

    private ArrayList<DocketModel> docketList;
    private DocketRecyclerAdapter adapter;
    private RecyclerView docketRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Compared only against the DELIVERY value; any other value, including the default 0, is sent
     * to the server as a pickup.
     */
    private int shipmentType = 0;
    /**
     * Read from the intent only for an active, non-delivery order; in every other case it stays
     * null and is still forwarded as is to CreateDocketActivity.
     */
    private OrderModel orderModel;
    /**
     * Set by the adapter callback before the picker opens and read later when the upload URL is
     * built, so it must still name the chosen docket when the photo comes back.
     */
    private String selectedDocketId;
    private boolean isHistoryType = false;
    /**
     * Stops a second list request while one is in flight; it is cleared only inside the response
     * callback.
     */
    private boolean isApiRunning = false;
    private CharSequence[] selectImageOptionsWithoutRemoveOption;

    /**
     * Holds the capture target on Android N and later, stored with a "file:" prefix that
     * onActivityResult strips through Uri parsing.
     */
    private String mCurrentPhotoPath;
    /**
     * Holds the pre-N camera target, or the content Uri returned by a gallery pick.
     */
    private Uri mImageCaptureUri;

    private TextView tvNoData;

    /**
     * Last resolved image path; replaced by the compressed copy's path when the image is
     * compressed.
     */
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docket_list);
        // The bundle must be read before the adapter is built, because the adapter takes
        // shipmentType, orderId, orderNo and isHistoryType at construction. The first load passes
        // false so the shimmer, not a progress dialog, covers it.
        getDataFromBundle();
        setRecyclerAdapter();
        getDocketListApi(false);
    }

    /**
     * Uses the toolbar views and so needs them bound by initUI first. Active delivery hides
     * add-image and shows "All Deliver"; active pickup shows add-image and reads ORDER_MODEL;
     * history delivery hides both; history pickup leaves the views unchanged.
     */
    private void getDataFromBundle() {
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra(Constants.ORDER_ID);
            orderNo = getIntent().getStringExtra(Constants.ORDER_NO);
            shipmentType = getIntent().getIntExtra(Constants.KEY_SHIPMENT_TYPE, 0);
            isHistoryType = getIntent().getBooleanExtra("HISTORY_TYPE", false);
            if (!isHistoryType) {
                if (shipmentType == Shipment.Type.DELIVERY.getValue()) {
                    toolbarAddImage.setVisibility(View.GONE);
                    tvMenuItem.setVisibility(View.VISIBLE);
                    tvMenuItem.setText("All Deliver");
                } else {
                    toolbarAddImage.setVisibility(View.VISIBLE);
                    orderModel = getIntent().getParcelableExtra("ORDER_MODEL");
                }
            } else {
                if (shipmentType == Shipment.Type.DELIVERY.getValue()) {
                    tvMenuItem.setVisibility(View.GONE);
                    toolbarAddImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initUI() {
        ivBack = findViewById(R.id.iv_menu);
        tvTitle = findViewById(R.id.toolbar_title);
        tvMenuItem = findViewById(R.id.menu_item);
        toolbarAddImage = findViewById(R.id.add_image);
        tvNoData = findViewById(R.id.tv_no_data);
        docketRecyclerView = findViewById(R.id.docket_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The shimmer keeps running until the first list response arrives or the fetch stops early
        // for lack of network.
        mShimmerViewContainer.startShimmer();
    }

    @Override
    public void initListener() {
        // The adapter is built on this same list instance, so later loads clear and refill it
        // rather than replace it.
        docketList = new ArrayList<>();
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.back_icon));
        ivBack.setOnClickListener(this);
        tvMenuItem.setOnClickListener(this);
        toolbarAddImage.setOnClickListener(this);
        progressDialog = DialogUtils.getProgressDialog(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setData() {
        tvTitle.setText("Dockets");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag triggers a reload with a progress dialog. It is cleared only when the
        // network is up, so after an offline resume the reload is tried again on the next resume.
        if (Constants.isShipmentDataChanges) {
            if (Utils.isNetworkAvailable(this)) {
                Constants.isShipmentDataChanges = false;
                getDocketListApi(true);
            } else {
                DialogUtils.showAlert(this, getString(R.string.network_not_available), null);
            }
        }
    }

    private void setRecyclerAdapter() {
        adapter = new DocketRecyclerAdapter(this, docketList, shipmentType, orderId, orderNo, isHistoryType, new DocketRecyclerAdapter.OnPodAddListener() {
            @Override
            public void onPodClick(int pos, String docketId) {
                selectedDocketId = docketId;
                // The picker opens only when both permission checks return true; the docket id is
                // recorded either way.
                if (Utils.checkCameraPermission(DocketListActivity.this) && Utils.checkStoragePermission(DocketListActivity.this)) {
                    selectImageFromCameraOrGallery();
                }
            }
        });
        docketRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        docketRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                onBackPressed();
                break;
            case R.id.add_image:
                // Docket creation is reached only after the location permission check passes, then
                // only with a location provider on.
                if (Utils.checkLocationPermission(this)) {
                    checkLocation();
                }
                break;
            case R.id.menu_item:
                // The empty-list check runs after the user confirms, against whatever the list
                // holds at that moment.
                DialogUtils.showAlertWithCancel(this, "Yes", "Do you want deliver all docket?", () -> {
                    if (docketList.size() > 0) {
                        callAllDeliverApi();
                    } else {
                        Toast.makeText(DocketListActivity.this, "Docket not available!", Toast.LENGTH_SHORT).show();
                    }
                }, null);
                break;
        }
    }

    /**
     * Either the GPS or the network provider being on is enough to continue. An exception from
     * either query counts as that provider being off, and with both off the user is offered the
     * system location settings instead.
     */
    private void checkLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.gps_network_not_enabled));
            builder.setPositiveButton(getResources().getString(R.string.open_location_settings), (dialogInterface, i) -> {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(myIntent);
            });
            builder.setNegativeButton(getString(R.string.Cancel), (dialogInterface, i) -> {

            });
            builder.show();
        } else {
            // TYPE 0 with EDITABLE_TYPE false opens the create screen for a new docket on this
            // order.
            Intent intent = new Intent(this, CreateDocketActivity.class);
            intent.putExtra("TYPE", 0);
            intent.putExtra("ORDER_MODEL", orderModel);
            intent.putExtra(Constants.ORDER_ID, orderId);
            intent.putExtra(Constants.ORDER_NO, orderNo);
            intent.putExtra("EDITABLE_TYPE", false);
            startActivity(intent);
        }
    }

    /**
     * isShow chooses whether a progress dialog is shown; a swipe refresh or the shimmer gives
     * feedback otherwise. When offline it stops both indicators and returns before the in-flight
     * guard is touched.
     */
    public void getDocketListApi(boolean isShow) {

        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (mShimmerViewContainer != null && mShimmerViewContainer.getVisibility() == View.VISIBLE) {
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            }

            return;
        }

        try {
            // A call made while a request is running is dropped, not queued, so a reload asked for
            // by onResume or an upload can be lost if one is already in flight.
            if (isApiRunning) {
                return;
            }
            isApiRunning = true;
            if (isShow) {
                progressDialog.show();
            }
            // The URL uses the history endpoint in history mode and the current list otherwise,
            // then the order id, type delivery or pickup, and the logged-in user's id as pudId.
            new NetworkGetConnection(this, new NetworkGetConnection.GetJSONListener() {
                @Override
                public void onRemoteCallComplete(String result) {
                    // Cleared first so that any later call, including one made from this callback,
                    // is accepted.
                    isApiRunning = false;
                    if (isShow) {
                        DialogUtils.hideProgressDialog(progressDialog);
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    if (mShimmerViewContainer != null && mShimmerViewContainer.getVisibility() == View.VISIBLE) {
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                    }

                    // On success the list contents are replaced and the empty-state text follows
                    // the new size. On failure the message is chosen in order: a raw result of
                    // exactly "401" gives the unauthorized text, then the server description, then
                    // a generic fallback.
                    BaseModel baseModel = ParsingUtils.parseBaseModel(result);
                    if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                        docketList.clear();
                        docketList.addAll(ParsingUtils.parseDocketArray(result));
                        adapter.notifyDataSetChanged();

                        if (docketList.size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                        }

                    } else {
                        String errorMessage = baseModel.getResponseDesc();
                        if (result.equals("401")) {
                            errorMessage = getString(R.string.str_unauthorized);
                        } else if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "Something went wrong";
                        }
                        DialogUtils.showAlert(DocketListActivity.this, errorMessage, () -> {

                        });

                    }
                }
            }).execute((isHistoryType ? "http://api.freight.example/ptl-api/mobile/v1/getDocketHistoryList/" : "http://api.freight.example/ptl-api/mobile/v1/getDocketList/") + orderId + "?type=" + (shipmentType == Shipment.Type.DELIVERY.getValue() ? Shipment.DELIVERY : Shipment.PICKUP) + "&pudId=" + PreferenceUtils.getUserModel(this).getUserId());
        } catch (Exception e) {
            // Failures while building or starting the request are only printed.
            e.printStackTrace();
        }
    }


    /**
     * Builds the docket photo request body with the image as base64; both coordinate fields go out
     * as empty strings, under the key names spelled as shown.
     */
    private String getPodRequestJson(String docketId, String base64) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docketId", docketId);
            jsonObject.put("delieverypLat", "");
            jsonObject.put("delieverylong", "");
            jsonObject.put("base64Img", base64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void selectImageFromCameraOrGallery() {

        // Three options only (take photo, gallery, cancel); no remove option is offered here.
        selectImageOptionsWithoutRemoveOption = new CharSequence[]{getString(R.string.takePhoto),
                getString(R.string.chooseFromGalary), getString(R.string.cancelOnSelectingImage)};
        selectImage(selectImageOptionsWithoutRemoveOption);
    }

    private void selectImage(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add photo");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Options are matched by their label text against the string resources, not by
                // index, so the labels must stay identical to the array built above.
                if (items[item].equals(getString(R.string.takePhoto))) {
                    // From Android N a plain file Uri handed to the camera app raises
                    // FileUriExposedException, so a FileProvider content Uri is used instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        openCamera(CAMERA_REQ);
                    } else {
                        openCameraForN(CAMERA_REQ);
                    }
                } else if (items[item].equals(getString(R.string.chooseFromGalary))) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, GALLERY_REQ);
                } else if ((items[item].equals(getString(R.string.remove)))) {

                } else if (items[item].equals(getString(R.string.cancelOnSelectingImage))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Saves to a timestamped "<millis>_sc.jpg" in the external storage root; the Uri is kept in a
     * field because onActivityResult needs it to find the photo.
     */
    private void openCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String imageFileName = System.currentTimeMillis() + "_sc.jpg";
        File photo = new File(Environment.getExternalStorageDirectory(), imageFileName);
        mImageCaptureUri = Uri.fromFile(photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns silently if the image file cannot be created. The first createImageFile call only
     * checks that a file can be made; the second call's file goes to the camera, and because each
     * call overwrites mCurrentPhotoPath, the stored path matches that second file.
     */
    private void openCameraForN(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (createImageFile() == null) return;
        } catch (IOException e) {
            return;
        }
        try {
            // getUriForFile throws IllegalArgumentException unless this authority and directory
            // match a FileProvider configured for the app.
            Uri photo = FileProvider.getUriForFile(DocketListActivity.this,
                    "com.galvatro.ltl.provider",
                    createImageFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
            startActivityForResult(intent, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * createTempFile puts random digits between prefix and suffix, giving a name like
     * "<millis>_sc<digits>.jpg" in DCIM/Camera, and it throws IOException if that directory does
     * not exist. The "file:" prefix lets Uri.parse(...).getPath() turn the stored value back into
     * the plain absolute path.
     */
    private File createImageFile() throws IOException {
        String timeStamp = "" + System.currentTimeMillis();
        String imageFileName = timeStamp + "_sc";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case Constants.CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }

                break;
        }
    }

    /**
     * Handles the image taken with the camera or picked from the gallery
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Any result other than RESULT_OK is ignored. The camera branch repeats the SDK split used
        // at launch, because each branch reads the field its own launcher wrote.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case CAMERA_REQ:
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        imagePath = Utils.getImagePath(mImageCaptureUri, this).trim();
                        setImageUriToImageView(imagePath);
                        System.out.println("Jordan Camera Image URI : " + mImageCaptureUri);
                    } else {
                        imagePath = Uri.parse(mCurrentPhotoPath).getPath();
                        setImageUriToImageView(imagePath);
                        System.out.println("Gallery Image URI : " + mCurrentPhotoPath);
                    }


                }
                break;
            case GALLERY_REQ:
                if (resultCode == RESULT_OK) {
                    // A gallery pick returns a content Uri in the intent data, which
                    // Utils.getImagePath turns into a file path.
                    mImageCaptureUri = imageReturnedIntent.getData();
                    imagePath = Utils.getImagePath(mImageCaptureUri, this).trim();
                    setImageUriToImageView(imagePath);
                    System.out.println("Gallery Image URI : " + mImageCaptureUri);
                }
                break;
        }
    }

    /**
     * Uploads the image rather than showing it. Size is in whole KB by integer division: 102399
     * bytes gives 99 and is sent as is, while 102400 gives 100 and is compressed first. A missing
     * file has length 0, so it goes straight to the upload step. Any exception ends in a "POD not
     * uploaded!" toast.
     */
    private void setImageUriToImageView(String imagePath) {

        try {
            File imgFile = new File(imagePath);
            long fileSizeInKB = imgFile.length() / 1024;
            Log.d("Image length ", "" + fileSizeInKB);

            // Images of 100 KB or more are compressed before upload
            if (fileSizeInKB < 100) {
                uploadPODMultipart(imagePath);
            } else {
                File compressedImage = Compressor.getDefault(this).compressToFile(imgFile);
                this.imagePath = compressedImage.getPath();
                uploadPODMultipart(this.imagePath);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "POD not uploaded!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the ids of all currently loaded dockets. Only a success code with a true status sets
     * the order-changed flag and closes the screen; a success code with a false status just hides
     * the dialog, and any other code shows the server description.
     */
    private void callAllDeliverApi() {
        progressDialog.show();
        NetworkPostConnection networkPostConnection = new NetworkPostConnection(this, new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String result) {
                DialogUtils.hideProgressDialog(progressDialog);
                BaseModel baseModel = ParsingUtils.parseBaseModel(result);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    if (ParsingUtils.getStatus(result)) {
                        Constants.isOrderDataChanges = true;
                        Toast.makeText(DocketListActivity.this, "All Docket Delivered Successfully.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    DialogUtils.showAlert(DocketListActivity.this, baseModel.getResponseDesc(), null);
                }

            }
        }, getAllDeliverRequestJson());
        networkPostConnection.execute("http://api.freight.example/ptl-api/mobile/v1/deliverAllDocket");
    }

    /**
     * Collects docket ids in list order, e.g. dockets "D1" and "D2" give {"ids":["D1","D2"]}.
     */
    private String getAllDeliverRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < docketList.size(); i++) {
                jsonArray.put(docketList.get(i).getDocketId());
            }
            jsonObject.put("ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onRefresh() {
        System.out.println(">>>>> onRefresh ");
        // Offline, the refresh indicator is stopped and an alert shown here; online, the fetch
        // runs without a progress dialog because the swipe indicator already shows progress.
        if (Utils.isNetworkAvailable(this)) {
            getDocketListApi(false);
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            DialogUtils.showAlert(this, getString(R.string.network_not_available), null);
        }
    }

    /**
     * Sends the file as multipart part "file" with no extra form fields, to a URL ending in
     * selectedDocketId. A null result hides the dialog with no message; success reloads the list
     * with a progress dialog.
     */
    private void uploadPODMultipart(String imagePath) {

        Hashtable<String, String> hashTable = new Hashtable<>();
        progressDialog.show();
        UploadFileTask uploadFileTask = new UploadFileTask(this, "http://api.freight.example/ptl-api/mobile/v1/updateDocketWithPOD/" + selectedDocketId
                , imagePath, hashTable, "file", new UploadFileTask.FileUploadListener() {
            @Override
            public void onComplete(String result) {
                DialogUtils.hideProgressDialog(progressDialog);
                Log.d("Response", "" + result);

                if (result != null) {
                    BaseModel baseModel = ParsingUtils.parseBaseModel(result);

                    if (baseModel.getResponseCode() == Status.Response.SUCCESS) {

                        Toast.makeText(DocketListActivity.this, "POD added Successfully." , Toast.LENGTH_SHORT).show();
                        getDocketListApi(true);

                    } else {
                        Toast.makeText(DocketListActivity.this, "" + baseModel.getResponseDesc() , Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });
        uploadFileTask.execute();

    }
}
