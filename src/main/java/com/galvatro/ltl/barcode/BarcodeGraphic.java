/*
 * One instance sits on the overlay for each tracked barcode. The tracker calls updateItem from the
 * detector's thread, which stores the barcode and asks for a redraw. draw then runs on the UI
 * thread and paints a green outline of stroke 4 and the barcode's display text at size 36 under
 * it.
 */
package com.galvatro.ltl.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.galvatro.ltl.views.GraphicOverlay;

/**
 * Draws the box of one tracked barcode and its value beneath it.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private int id;
    private Paint rectPaint, textPaint;
    /**
     * Set by the detector's thread and read while drawing.
     */
    private volatile Barcode barcode;

    BarcodeGraphic(GraphicOverlay<BarcodeGraphic> overlay) {
        super(overlay);
        rectPaint = new Paint();
        rectPaint.setColor(Color.GREEN);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);
        textPaint = new Paint();
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(36.0f);
    }

    public void setId(int id) {
        this.id = id;
    }

    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        // postInvalidate, unlike invalidate, may be called from the detector's thread.
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local, so an update between the null check and the drawing cannot swap
        // the barcode.
        Barcode barcode = this.barcode;
        if (barcode == null) {
            return;
        }
        RectF rect = new RectF(barcode.getBoundingBox());
        canvas.drawRect(rect, rectPaint);
        // The baseline sits one text size below the box, so the text hangs just under it: bottom
        // 200 gives a baseline of 236.
        canvas.drawText(barcode.displayValue, rect.left, rect.bottom + textPaint.getTextSize(), textPaint);
    }
}
