/*
 * Collects one parcel's type, dimensions, weight, count, invoice value, remark and optional photo,
 * and returns it to the calling screen as a PacketDimen extra named "packet" with RESULT_OK. When
 * the launching intent carries a "PACKET" extra, the form is prefilled for editing, and that
 * parcel's id and image state are carried into the result. Packet types are fetched from the
 * server into a spinner whose first entry is a placeholder, so spinner index n maps to
 * packetTypeList index n-1. A photo taken by camera or picked from the gallery is compressed when
 * 100 KB or larger, and its path, kept in imagePath, is base64-encoded only when the form is
 * saved.
 */
package com.galvatro.ltl.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.galvatro.ltl.R;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.constants.TravelMode;
import com.galvatro.ltl.models.PacketDimen;
import com.galvatro.ltl.models.PacketType;
import com.galvatro.ltl.networks.NetworkGetConnection;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.Utils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity itself is the click listener for the back, save, count and photo views and the item
 * listener for the packet type spinner, so onClick dispatches on view id.
 */
public class AddPacketActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a camera capture
     * from a gallery pick.
     */
    public static final int CAMERA_REQ = 41;
    public static final int GALLERY_REQ = 42;

    private ImageView ivBack;
    private TextView tvTitle;

    private ImageView ivAddPacket, ivRemovePacket;
    private EditText etWidth, etHeight, etLength, etNoPacket, etWeight;
    private Button btnAdd;
    /**
     * File path of the photo the camera should write on API 24 and above, prefixed with "file:";
     * it is saved in instance state so it survives the activity being recreated while the camera
     * app is open.
     */
    private String mCurrentPhotoPath;
    private ImageView ivParcelPhoto;
    private CharSequence[] selectImageOptionsWithoutRemoveOption;
    private Uri mImageCaptureUri;
    /**
     * Path of the photo chosen in this session; it stays empty when no new photo was picked, and
     * the save branch then reuses the edited parcel's image data instead.
     */
    private String imagePath = "";
    private Spinner spinnerPacketType;
    private EditText etInvoiceValue;

    private ProgressDialog progressDialog;
    private ArrayList<String> spinnerItemList;
    private ArrayList<PacketType> packetTypeList;
    /**
     * Spinner position including the placeholder at 0, so 0 means no type chosen and isValid
     * rejects it.
     */
    private int typeSelectedPosition = 0;
    /**
     * Packet type id of the parcel being edited, matched against the fetched types to preselect
     * the spinner.
     */
    private String editPacketTypeId = "";
    private PacketDimen parcel;
    /**
     * True only when a parcel was passed in; it chooses between preselecting that parcel's type
     * and the default type once the list arrives.
     */
    private boolean isEditable = false;
    private EditText etRemark;

    private TextView tvDimensionUnitName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_packet);
        if (savedInstanceState != null) {
            // Restores the camera target path so onActivityResult can still find the captured file
            // after recreation.
            mCurrentPhotoPath = savedInstanceState.getString("PHOTO_PATH");
        }

        getDataFromBundle();

        // Runs after getDataFromBundle so editPacketTypeId is already set when the response picks
        // the spinner position.
        getPacketTypeListApiCall();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PHOTO_PATH", mCurrentPhotoPath);
    }

    /**
     * setParcelData writes into btnAdd and the EditTexts, so the views must already be bound when
     * this runs.
     */
    private void getDataFromBundle() {
        if (getIntent().getParcelableExtra("PACKET") != null) {
            parcel = getIntent().getParcelableExtra("PACKET");
            setParcelData();
        }
    }

    private void setParcelData() {
        isEditable = true;
        // The button reads "Save" instead of "Add" in edit mode; the result is returned the same
        // way in both modes.
        btnAdd.setText(getString(R.string.str_save));
        etWidth.setText(parcel.getWidth() + "");
        etHeight.setText(parcel.getHeight() + "");
        etLength.setText(parcel.getLength() + "");
        etNoPacket.setText(parcel.getPacketCount() + "");
        try {
            etWeight.setText(parcel.getWeight() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        etInvoiceValue.setText(parcel.getInvoiceValue());
        etRemark.setText(parcel.getRemark());
        editPacketTypeId = parcel.getPacketTypeId();

        // An unchanged image still lives on the server and is loaded by relative path from the API
        // host; a changed one exists only as the base64 string stored in the parcel.
        if (!parcel.isImageChanged()) {
            try {
                if (parcel.getPacketImageUrl() != null && !parcel.getPacketImageUrl().isEmpty()) {
                    Picasso.get()
                            .load("http://api.logistics.example/" + parcel.getPacketImageUrl())
                            .placeholder(getResources().getDrawable(R.drawable.place_holder))
                            .into(ivParcelPhoto);
                } else {
                    ivParcelPhoto.setImageDrawable(getResources().getDrawable(R.drawable.place_holder));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // When the base64 string is null or empty, the view is left untouched rather than set
            // to the placeholder.
            if (parcel.getPacketImageBase64() != null && !parcel.getPacketImageBase64().isEmpty()) {
                Bitmap bitmapBase64 = Utils.getBitmapBase64(parcel.getPacketImageBase64());
                if (bitmapBase64 != null) {
                    ivParcelPhoto.setImageBitmap(bitmapBase64);
                } else {
                    ivParcelPhoto.setImageDrawable(getResources().getDrawable(R.drawable.place_holder));
                }
            }
        }
    }

    @Override
    public void initUI() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.toolbar_title);

        btnAdd = findViewById(R.id.btn_add_details);
        etWidth = findViewById(R.id.et_add_width);
        etHeight = findViewById(R.id.et_add_height);
        etLength = findViewById(R.id.et_add_length);
        etWeight = findViewById(R.id.et_add_weight);
        etNoPacket = findViewById(R.id.et_no_packet);
        etRemark = findViewById(R.id.et_remark);
        ivParcelPhoto = findViewById(R.id.iv_packet);
        etInvoiceValue = findViewById(R.id.et_invoice_value);
        spinnerPacketType = findViewById(R.id.spinner_packet_type);
        ivAddPacket = findViewById(R.id.iv_add_packet);
        ivRemovePacket = findViewById(R.id._iv_remove_packet);

        tvDimensionUnitName = findViewById(R.id.tv_unit_name);

    }

    @Override
    public void initListener() {
        // Both lists are created here, so initListener must run before setData adds the
        // placeholder and before the packet type response fills them.
        spinnerItemList = new ArrayList<>();
        packetTypeList = new ArrayList<>();

        ivBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        ivAddPacket.setOnClickListener(this);
        ivRemovePacket.setOnClickListener(this);
        ivParcelPhoto.setOnClickListener(this);

        progressDialog = DialogUtils.getProgressDialog(this);

        spinnerPacketType.setOnItemSelectedListener(this);
    }

    @Override
    public void setData() {
        // The placeholder occupies index 0, which is why every real type sits one position higher
        // in the spinner than in packetTypeList.
        spinnerItemList.add("Select Type");
        tvTitle.setText(getResources().getString(R.string.add_parcel_details));

        // The unit label follows the same rule as the volumetric calculation on save: air travel
        // always uses cm, otherwise Constants.UNIT picks cm or inch.
        if (Constants.travelType.equals(TravelMode.AIR.getTitle())) {
            tvDimensionUnitName.setText(Html.fromHtml("Dimension (cm)" + "<font color='#FF0000'>*</font>"));
        } else {
            if (Constants.UNIT.equalsIgnoreCase("CM")) {
                tvDimensionUnitName.setText(Html.fromHtml("Dimension (cm)" + "<font color='#FF0000'>*</font>"));
            } else {
                tvDimensionUnitName.setText(Html.fromHtml("Dimension (inch)" + "<font color='#FF0000'>*</font>"));
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id._iv_remove_packet:
                // The count never drops below 0; an empty or unparsable field reads as 0, so
                // pressing remove on it does nothing.
                if (getPacketCount() > 0)
                    etNoPacket.setText((getPacketCount() - 1) + "");
                break;
            case R.id.iv_add_packet:
                // From an empty field this writes 1, because getPacketCount treats empty as 0.
                etNoPacket.setText((getPacketCount() + 1) + "");
                break;
            case R.id.btn_add_details:
                if (!isValid()) return;
                PacketDimen packetDimen = new PacketDimen();
                // isValid has already ensured typeSelectedPosition is at least 1, so subtracting 1
                // skips the placeholder and indexes packetTypeList directly.
                packetDimen.setPacketTypeId(packetTypeList.get(typeSelectedPosition - 1).getId());
                packetDimen.setPacketType(packetTypeList.get(typeSelectedPosition - 1).getType());
                // Blank dimensions become "0"; after isValid, only the weight, count, invoice
                // value and remark can still be blank here.
                packetDimen.setWidth(etWidth.getText().toString().trim().isEmpty() ? "0" : etWidth.getText().toString().trim());
                packetDimen.setHeight(etHeight.getText().toString().trim().isEmpty() ? "0" : etHeight.getText().toString().trim());
                packetDimen.setLength(etLength.getText().toString().trim().isEmpty() ? "0" : etLength.getText().toString().trim());
                packetDimen.setWeight(parseFloat(etWeight.getText().toString().trim().isEmpty() ? "0" : etWeight.getText().toString().trim()));
                // An empty count defaults to 1 packet, while non-empty text is parsed as an
                // integer.
                packetDimen.setPacketCount(etNoPacket.getText().toString().trim().isEmpty() ? 1 : parseInt(etNoPacket.getText().toString().trim()));
                packetDimen.setInvoiceValue(etInvoiceValue.getText().toString().trim().isEmpty() ? "0" : etInvoiceValue.getText().toString().trim());
                packetDimen.setRemark(etRemark.getText().toString().trim());

                try {

                    float width=0;
                    float height=0;
                    float length=0;
                    double volumetricWeightResult = 0;



                    // A dimension stays 0 when its text is "0", and any zero dimension leaves the
                    // volumetric weight at 0.
                    if(!packetDimen.getWidth().isEmpty()) {
                        if (!packetDimen.getWidth().equals("0"))
                            width = parseFloat(packetDimen.getWidth());
                    }
                    if(!packetDimen.getHeight().isEmpty()) {
                        if (!packetDimen.getHeight().equals("0"))
                            height = parseFloat(packetDimen.getHeight());
                    }

                    if(!packetDimen.getLength().isEmpty()) {
                        if (!packetDimen.getLength().equals("0"))
                            length = parseFloat(packetDimen.getLength());
                    }

                    if(width != 0 && height != 0 && length != 0) {

                        if (Constants.travelType.equals(TravelMode.AIR.getTitle())) {
                            // Air freight divides the cubic volume by 6000, so a 30 x 20 x 10 box
                            // gives 6000 / 6000 = 1.0.
                            volumetricWeightResult = (width * height * length) / 6000;
                        } else {
                            if (Constants.UNIT.equalsIgnoreCase("CM")) {

                                // In cm, 30 x 30 x 30 = 27000 gives 1 x CFT_VALUE.
                                volumetricWeightResult = ((width * height * length) / 27000) * Constants.CFT_VALUE;

                            } else {
                                // In inches, 12 x 12 x 12 = 1728 gives 1 x CFT_VALUE.
                                volumetricWeightResult = ((width * height * length) / 1728) * Constants.CFT_VALUE;

                            }
                        }
                    }
                    // Inside the try, so if parsing throws, the volumetric weight is never set on
                    // packetDimen.
                    packetDimen.setVolumetricWeight(volumetricWeightResult);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A new photo replaces any earlier image and is flagged as changed; the edited
                // parcel's id is kept, so the caller can match the result to the entry it passed
                // in.
                if (!imagePath.isEmpty()) {
                    packetDimen.setPacketImageBase64(Utils.compressBase64(imagePath));
                    packetDimen.setImageChanged(true);
                    if (parcel != null) {
                        packetDimen.setId(parcel.getId());
                    }

                } else {
                    // With no new photo, the edited parcel's image fields are copied unchanged, so
                    // an earlier base64 image or server URL is not lost; for a new packet the
                    // image fields stay unset.
                    if (parcel != null) {
                        packetDimen.setId(parcel.getId());
                        packetDimen.setImageChanged(parcel.isImageChanged());
                        packetDimen.setPacketImageBase64(parcel.getPacketImageBase64());
                        packetDimen.setPacketImageUrl(parcel.getPacketImageUrl());
                    }
                }


                Intent intent = new Intent();
                intent.putExtra("packet", packetDimen);
                AddPacketActivity.this.setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_packet:
                // The picker opens only when both camera and storage permissions already hold;
                // otherwise the tap does nothing further here.
                if (Utils.checkCameraPermission(this) && Utils.checkStoragePermission(this)) {
                    selectImageFromCameraOrGallery();
                }
                break;
        }
    }

    /**
     * Returns 0 for empty or non-numeric text instead of throwing, which keeps the plus and minus
     * buttons usable on bad input.
     */
    private int getPacketCount() {
        try {
            String str = etNoPacket.getText().toString().trim();
            if (str.isEmpty()) return 0;
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Checks the type, then length, width and height, and stops at the first failure with a toast;
     * weight, count, invoice value and remark are optional.
     */
    private boolean isValid() {
        if (typeSelectedPosition == 0) {
            Toast.makeText(this, "Please select Packet Type!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etLength.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter Packet Length!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etWidth.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter Packet Width!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etHeight.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter Packet Height!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Returns 0 for empty text and for text Float.parseFloat cannot read, for example "12,5".
     */
    private Float parseFloat(String text) {
        if (!text.isEmpty()) {
            try {
                return Float.parseFloat(text);
            } catch (NumberFormatException e) {
                return 0f;
            }
        } else {
            return 0f;
        }
    }


    private int parseInt(String text) {
        if (!text.isEmpty()) {
            return Integer.parseInt(text);
        } else {
            return 0;
        }
    }

    /**
     * The dialog offers take photo, choose from gallery and cancel, in that order.
     */
    public void selectImageFromCameraOrGallery() {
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
                // The tapped option is identified by comparing its label with the string
                // resources, not by its index.
                if (items[item].equals(getString(R.string.takePhoto))) {
                    // Below API 24 a plain file Uri can be handed to the camera app; from API 24
                    // on, the file is shared through the FileProvider instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        openCamera(CAMERA_REQ);
                    } else {
                        openCameraForN(CAMERA_REQ);
                    }
                } else if (items[item].equals(getString(R.string.chooseFromGalary))) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.setType("image/*");
                    startActivityForResult(pickPhoto, GALLERY_REQ);
                } else if (items[item].equals(getString(R.string.remove))) {
                    // nothing to remove here
                } else if (items[item].equals(getString(R.string.cancelOnSelectingImage))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void openCamera(int reqId) {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = System.currentTimeMillis() + "_sc.jpg";
        // The target Uri is kept in mImageCaptureUri because the camera result intent is not read
        // for the path.
        mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(intent, reqId);
    }

    private void openCameraForN(int requestCode) {
        Intent imageCaptureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            file = createImageFile();
        } catch (IOException ex) {
            Toast.makeText(this, "Unable to open camera!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (file != null) {

            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(this,
                    "com.galvatro.ltl.provider",
                    file);
            imageCaptureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(imageCaptureIntent, requestCode);
        }
    }

    private File createImageFile() throws IOException {
        // The millisecond timestamp keeps names distinct, and createTempFile adds its own random
        // part between prefix and suffix.
        String timeStamp = "" + System.currentTimeMillis();
        String imageFileName = timeStamp + "_sc";
        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera"
        );
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The "file:" prefix lets onActivityResult turn this back into a plain path with
        // Uri.parse(...).getPath().
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.CAMERA_PERMISSION: {
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }

            }
            break;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == CAMERA_REQ && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Below API 24, the file Uri handed to the camera is resolved back to a path
                // through Utils.getImagePath.
                imagePath = (Utils.getImagePath(mImageCaptureUri, AddPacketActivity.this)).trim();
                setPacketImage(imagePath);
                System.out.println("Alex Camera Image URI : " + mImageCaptureUri);
            } else {
                // Uri.parse strips the "file:" scheme added in createImageFile, leaving the
                // absolute path of the captured photo.
                imagePath = (Uri.parse(mCurrentPhotoPath).getPath());
                setPacketImage(imagePath);
                System.out.println("Gallery Image URI : " + mCurrentPhotoPath);
            }
        } else if (reqCode == GALLERY_REQ && resultCode == RESULT_OK) {
            // The gallery returns a content Uri in the result intent, which Utils.getImagePath
            // resolves to a file path.
            mImageCaptureUri = data.getData();
            imagePath = (Utils.getImagePath(mImageCaptureUri, AddPacketActivity.this)).trim();

            setPacketImage(imagePath);
            System.out.println("Gallery Image URI : " + mImageCaptureUri);
        }
    }

    /**
     * Integer KB division decides compression: 250000 bytes is 244 KB and gets compressed, while
     * 102399 bytes is 99 KB and is shown as is.
     */
    private void setPacketImage(String imgPath) {
        try {
            File file = new File(imgPath);
            Uri imageUri = Uri.fromFile(file);
            long size = file.length() / 1024;
            long maxSizeKB = 100;
            if (size >= maxSizeKB) {
                File compressedImageFile = Compressor.getDefault(AddPacketActivity.this).compressToFile(file);
                // Writes the compressed file's path into the imagePath field, not just the local
                // parameter, so the save branch encodes the smaller file.
                imagePath = compressedImageFile.getPath();
                imageUri = Uri.fromFile(compressedImageFile);
            }
            ivParcelPhoto.setImageURI(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getPacketTypeListApiCall() {
        // Without a network the spinner keeps only the placeholder, so isValid blocks saving.
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.showAlert(this, getString(R.string.network_not_available), null);
            return;
        }
        // progressDialog is created in initListener, which has to have run before this point.
        progressDialog.show();
        new NetworkGetConnection(this, new NetworkGetConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String jsonStr) {
                DialogUtils.hideProgressDialog(progressDialog);
                // On any non-success response code the list is left as it was and the dialog is
                // simply hidden.
                if (ParsingUtils.parseBaseModel(jsonStr).getResponseCode() == Status.Response.SUCCESS) {
                    packetTypeList.clear();
                    packetTypeList.addAll(ParsingUtils.parsePacketTypeList(jsonStr));
                    int position = 0;
                    for (int i = 0; i < packetTypeList.size(); i++) {
                        spinnerItemList.add(packetTypeList.get(i).getType());
                        if (editPacketTypeId != null && editPacketTypeId.equals(packetTypeList.get(i).getId())) {
                            // Stores i + 1 because the spinner has the placeholder at 0; if no id
                            // matches, position stays 0.
                            position = i + 1;
                        }
                    }
                    setPacketTypeSpinnerAdapter();
                    if (isEditable) {
                        spinnerPacketType.setSelection(position);
                    } else {
                        // For a new packet the entry labelled "Cartoon Box" is preselected by
                        // name; indexOf returns -1 when no fetched type has that label.
                        spinnerPacketType.setSelection(spinnerItemList.indexOf("Cartoon Box"));
                    }

                }
            }
        }).execute("http://api.logistics.example/ptl-api/sp3_v1_web/get/all/packet/type");
    }

    private void setPacketTypeSpinnerAdapter() {
        // The adapter is built after the types are appended so the spinner shows the placeholder
        // followed by every fetched type.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPacketType.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d("AddPacketActivity", "onItemSelected" + i);
        // The first selection callback after the adapter is set can report position 0, so the
        // stored value is always re-checked by isValid before saving.
        typeSelectedPosition = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
