/*
 * Gives typed handles to the docket label layout, which is a LinearLayout containing four Space
 * views, four TextViews and a barcode ImageView. Static inflate overloads create the layout, and
 * bind attaches to one already created. Both paths go through ViewDataBinding into a concrete
 * subclass such as LayoutDocketLabelPrintBindingImpl, which passes the located views to the
 * constructor. The fields are final, so each one is set exactly once.
 */
package com.galvatro.ltl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvatro.ltl.R;

/**
 * Only stores views. Finding them in the tree and running the rebind cycle are left to the
 * subclass.
 */
public abstract class LayoutDocketLabelPrintBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBarcodeHorizontal;
    /**
     * The LinearLayout at the top of the layout. The shown subclass takes it from slot 0 of its
     * mapped views, which is the root of the inflated tree.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Space spaceBottom;
    @NonNull
    public final Space spaceEnd;
    @NonNull
    public final Space spaceStart;
    @NonNull
    public final Space spaceTop;
    @NonNull
    public final TextView tvCompany;
    @NonNull
    public final TextView tvDocket;
    @NonNull
    public final TextView tvFrom;
    @NonNull
    public final TextView tvPackage;
    @NonNull
    public final TextView tvTo;

    /**
     * Receives eleven views in field-name order. The four Space parameters share a type, so
     * passing them in the wrong order would compile but swap the spacers.
     */
    protected LayoutDocketLabelPrintBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView ivBarcodeHorizontal, LinearLayout root, Space spaceBottom,
        Space spaceEnd, Space spaceStart, Space spaceTop, TextView tvCompany, TextView tvDocket,
        TextView tvFrom, TextView tvPackage, TextView tvTo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBarcodeHorizontal = ivBarcodeHorizontal;
        this.root = root;
        this.spaceBottom = spaceBottom;
        this.spaceEnd = spaceEnd;
        this.spaceStart = spaceStart;
        this.spaceTop = spaceTop;
        this.tvCompany = tvCompany;
        this.tvDocket = tvDocket;
        this.tvFrom = tvFrom;
        this.tvPackage = tvPackage;
        this.tvTo = tvTo;
    }

    /**
     * Uses the default binding component and inflates without a parent, so the label comes back
     * unattached.
     */
    @NonNull
    public static LayoutDocketLabelPrintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true, the label is added to root. When it is false, root, which may be
     * null, only provides layout parameters.
     */
    @NonNull
    public static LayoutDocketLabelPrintBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutDocketLabelPrintBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.layout_docket_label_print, and the three-argument overload delegates
        // here.
        return ViewDataBinding.<LayoutDocketLabelPrintBinding>inflateInternal(inflater, R.layout.layout_docket_label_print, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static LayoutDocketLabelPrintBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null parent and false, which is what the single-argument inflate relies on.
        return ViewDataBinding.<LayoutDocketLabelPrintBinding>inflateInternal(inflater, R.layout.layout_docket_label_print, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of creating a new one.
     */
    public static LayoutDocketLabelPrintBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutDocketLabelPrintBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Narrows the base ViewDataBinding result to this layout's type.
        return (LayoutDocketLabelPrintBinding)bind(component, view, R.layout.layout_docket_label_print);
    }
}
