/*
 * Shows one image full screen in a TouchImageView, using the type and image strings that
 * getInstance puts on the Intent. The type chooses the source: a local file path, a Base64 string
 * decoded by Utils.getBitmapBase64, or anything else loaded by Picasso as a URL. showImage writes
 * into previewImage, which initUI assigns.
 */
package com.galvatro.ltl.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galvatro.ltl.R;
import com.galvatro.ltl.constants.Type;
import com.galvatro.ltl.utils.Utils;
import com.galvatro.ltl.views.widgets.TouchImageView;

import java.io.File;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    private static final String IMAGE_TYPE = "ImageType";
    private static final String IMAGE = "Image";
    private TouchImageView previewImage;
    private String image, imageType;


    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_preview);
        getDataFromBundle();

        showImage();
    }

    /**
     * The type is matched in showImage against "" + Type.Image.X.getType(), so callers must pass
     * it in that exact string form.
     */
    public static Intent getInstance(Context context, String type, String imagePath) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(IMAGE, imagePath);
        intent.putExtra(IMAGE_TYPE, type);
        return intent;
    }

    private void getDataFromBundle() {
        imageType = getIntent().getStringExtra(IMAGE_TYPE);
        image = getIntent().getStringExtra(IMAGE);
    }

    private void showImage() {
        try {
            // Type values are compared as text, and a type matching neither File nor Base64 falls
            // through to the Picasso branch.
            if (imageType.equals("" + Type.Image.File.getType())) {
                File imgFile  = new File(image);
                Uri uri = Uri.fromFile(imgFile);
                previewImage.setImageURI(uri);
            } else if (imageType.equals("" + Type.Image.Base64.getType())) {
                // An empty Base64 string sets no image at all. A string that decodes to null shows
                // the placeholder instead.
                if(!image.isEmpty()) {
                    Bitmap bitmapBase64 = Utils.getBitmapBase64(image);
                    if (bitmapBase64 != null) {
                        previewImage.setImageBitmap(bitmapBase64);
                    } else {
                        previewImage.setImageDrawable(getResources().getDrawable(R.drawable.place_holder));
                    }
                }
            } else {
                // Picasso shows the placeholder while the image loads.
                Picasso.get().load(image).placeholder(getResources().getDrawable(R.drawable.place_holder)).into(previewImage);
                Log.d("ImageUrl", image + "");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public void initUI() {
        ivBack = findViewById(R.id.iv_back);
        previewImage = findViewById(R.id.image_preview);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
