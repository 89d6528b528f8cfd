/*
 * Follows one barcode through the Mobile Vision tracker callbacks and keeps its BarcodeGraphic on
 * the shared overlay while it is seen. onNewItem tags the graphic with the tracking id and passes
 * the barcode to an optional listener. onUpdate adds and refreshes the graphic, and onMissing and
 * onDone take it off. The listener only hears about a barcode if it was set before that barcode's
 * onNewItem.
 */
package com.galvatro.ltl.barcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.galvatro.ltl.views.GraphicOverlay;

public class BarcodeGraphicTracker extends Tracker<Barcode> {

    public static final String TAG = BarcodeGraphicTracker.class.getCanonicalName();
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    private BarcodeGraphic barcodeGraphic;
    private BarcodeDetectorListener barcodeDetectorListener;

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> graphicOverlay, BarcodeGraphic barcodeGraphic) {
        this.graphicOverlay = graphicOverlay;
        this.barcodeGraphic = barcodeGraphic;
    }

    public void setDetectorListener(BarcodeDetectorListener barcodeDetectorListener) {
        this.barcodeDetectorListener = barcodeDetectorListener;
    }

    @Override
    public void onNewItem(int id, Barcode barcode) {
        // The id is set even when no listener is attached, so the graphic is labelled either way.
        barcodeGraphic.setId(id);
        if (barcodeDetectorListener==null){
            return;
        }
        barcodeDetectorListener.onBarcodeDetected(barcode);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode barcode) {
        // Adding on every update puts the graphic back after onMissing removed it, once the
        // barcode is seen again.
        graphicOverlay.add(barcodeGraphic);
        barcodeGraphic.updateItem(barcode);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        graphicOverlay.remove(barcodeGraphic);
    }

    @Override
    public void onDone() {
        graphicOverlay.remove(barcodeGraphic);
    }


    public interface BarcodeDetectorListener {
        void onBarcodeDetected(Barcode barcode);
    }
}
