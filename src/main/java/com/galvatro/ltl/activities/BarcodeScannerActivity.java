/*
 * Opens the camera, draws a box over each barcode it tracks, and returns the first barcode read to
 * the caller, then closes. BaseActivity runs initUI, initListener and setData once the layout is
 * set. initListener wires the Play services vision detector, through a tracker factory, to the
 * overlay and to this activity. startCamera is the single place the camera starts, and it is tried
 * from onResume, surfaceCreated and the permission answer. The camera is stopped in onPause and
 * freed in onDestroy. The first detection sets RESULT_OK with the barcode and finishes.
 */
package com.galvatro.ltl.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.galvatro.ltl.R;
import com.galvatro.ltl.barcode.BarcodeGraphic;
import com.galvatro.ltl.barcode.BarcodeGraphicTracker;
import com.galvatro.ltl.barcode.BarcodeTrackerFactory;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.utils.Utils;
import com.galvatro.ltl.views.GraphicOverlay;

import java.io.IOException;

/**
 * Shows the camera with the caller's prompt and returns the first barcode it reads with RESULT_OK.
 */
public class BarcodeScannerActivity extends BaseActivity implements SurfaceHolder.Callback, BarcodeGraphicTracker.BarcodeDetectorListener {

    /**
     * Key for the prompt text the caller passes; it is shown in the header.
     */
    public static final String INTENT_HEADER_EXTRA = "header";
    /**
     * Key under which the detected Barcode goes back to the caller in the result Intent.
     */
    public static final String INTENT_RESULT_EXTRA = "barcode";

    private TextView tvHeader;
    private SurfaceView surfaceView;
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    private CameraSource cameraSource;
    /**
     * The camera can only start once the preview surface exists and the permission is granted,
     * whichever comes last.
     */
    private boolean isSurfaceReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
    }

    @Override
    public void initUI() {
        tvHeader = findViewById(R.id.tv_header);
        surfaceView = findViewById(R.id.preview);
        graphicOverlay = findViewById(R.id.graphic_overlay);
    }

    @Override
    public void initListener() {
        surfaceView.getHolder().addCallback(this);
        BarcodeDetector detector = new BarcodeDetector.Builder(this).build();
        // The factory makes one tracker per barcode in view; each tracker draws on graphicOverlay
        // and reports to this activity as listener.
        detector.setProcessor(new MultiProcessor.Builder<>(new BarcodeTrackerFactory(graphicOverlay, this)).build());
        // Only built here; it starts in startCamera once the surface and the permission are both
        // in place.
        cameraSource = new CameraSource.Builder(this, detector).build();
    }

    @Override
    public void setData() {
        tvHeader.setText(getIntent().getStringExtra(INTENT_HEADER_EXTRA));
        // Asks for the camera when it is not granted yet; the answer comes to onRequestPermissionsResult.
        Utils.checkCameraPermission(this);
    }

    private void startCamera() {
        // Each of the three callers tries, and only the last of them to run gets past this check.
        // On a first run, onResume finds no surface, surfaceCreated finds no permission, and the
        // permission answer starts the camera.
        if (isSurfaceReady && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                // A failed start is only logged, and the preview stays blank until the next try.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled, so the length is checked before
        // index 0 is read.
        if (requestCode == Constants.CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped while paused so the camera is free for others; onResume starts it again.
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the camera for good; this source is not started again after this point.
        cameraSource.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Keeps startCamera off a surface that is gone, for example when onResume runs before the
        // new surface exists.
        isSurfaceReady = false;
    }

    /**
     * Called on the detector's thread, so the result is set on the UI thread. Later detections
     * arriving while the screen closes are ignored.
     */
    @Override
    public void onBarcodeDetected(Barcode barcode) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            Intent data = new Intent();
            data.putExtra(INTENT_RESULT_EXTRA, barcode);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
