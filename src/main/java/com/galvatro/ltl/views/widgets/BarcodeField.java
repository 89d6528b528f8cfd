/*
 * A LinearLayout-based widget that keeps a barcode string and an optional listener for scan and
 * clear actions, set through a setter and read through a getter.
 */
package com.galvatro.ltl.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BarcodeField extends LinearLayout implements View.OnClickListener {

    /**
     * Canonical class name, usable as a log tag.
     */
    public static final String TAG = BarcodeField.class.getCanonicalName();

    @Override
    public void onClick(View view) {

    }

    /**
     * Callback a host supplies to handle scan and clear requests from this field.
     */
    public interface OnBarcodeActionListener {
        void scan();

        void clear();
    }

    private String barcodeValue;
    private OnBarcodeActionListener onBarcodeActionListener;

    public BarcodeField(Context context) {
        super(context);
    }

    public BarcodeField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null leaves the field with none.
     */
    public void setOnBarcodeActionListener(OnBarcodeActionListener onBarcodeActionListener) {
        this.onBarcodeActionListener = onBarcodeActionListener;
    }

    public String getBarcodeValue() {
        return barcodeValue;
    }

}
