/*
 * Gives MultiProcessor a fresh tracker for each barcode the detector starts following. Each
 * tracker gets its own BarcodeGraphic but all of them draw on the one overlay and share the
 * listener passed in here.
 */
package com.galvatro.ltl.barcode;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.galvatro.ltl.views.GraphicOverlay;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    public static final String TAG = BarcodeTrackerFactory.class.getCanonicalName();

    private GraphicOverlay<BarcodeGraphic> graphicOverlay;

    private BarcodeGraphicTracker.BarcodeDetectorListener barcodeDetectorListener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay, BarcodeGraphicTracker.BarcodeDetectorListener listener) {
        this.graphicOverlay = barcodeGraphicOverlay;
        this.barcodeDetectorListener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // A new graphic per barcode lets several codes be drawn at the same time without sharing
        // state.
        BarcodeGraphic graphic = new BarcodeGraphic(graphicOverlay);
        BarcodeGraphicTracker tracker = new BarcodeGraphicTracker(graphicOverlay, graphic);
        // With no listener, the tracker's own listener stays null and its onNewItem only sets the
        // graphic id.
        if (barcodeDetectorListener!=null){
            tracker.setDetectorListener(barcodeDetectorListener);
        }
        return tracker;
    }
}
