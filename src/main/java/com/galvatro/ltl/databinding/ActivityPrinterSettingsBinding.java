/*
 * Gives typed handles to every view of the printer settings layout, along with static factories
 * that inflate that layout or attach to an existing copy. Each inflate or bind call goes through
 * ViewDataBinding, which builds a concrete subclass such as ActivityPrinterSettingsBindingImpl.
 * That subclass passes the located views to the constructor here. The fields are final and set
 * only there, so the same view objects stay in place for the whole life of the binding.
 */
package com.galvatro.ltl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvatro.ltl.R;

/**
 * Holds no logic beyond storing views. Locating views in the tree and the rebinding cycle belong
 * to the subclass.
 */
public abstract class ActivityPrinterSettingsBinding extends ViewDataBinding {
    @NonNull
    public final Button btnChangePrinter;
    @NonNull
    public final Button btnSaveSettings;
    @NonNull
    public final Button btnTestPrinter;
    @NonNull
    public final CheckBox cbAddHeader;
    @NonNull
    public final CheckBox cbCombine;
    @NonNull
    public final EditText etBottom;
    @NonNull
    public final EditText etCrlfBottom;
    @NonNull
    public final EditText etCrlfTop;
    @NonNull
    public final EditText etEnd;
    @NonNull
    public final EditText etLabelHeight;
    @NonNull
    public final EditText etLabelWidth;
    @NonNull
    public final EditText etLineEsc;
    @NonNull
    public final EditText etPaperHeight;
    @NonNull
    public final EditText etPaperWidth;
    @NonNull
    public final EditText etPrintingDuration;
    @NonNull
    public final EditText etStart;
    @NonNull
    public final EditText etTop;
    @NonNull
    public final ImageView ivMenu;
    @NonNull
    public final ImageView ivPreview;
    /**
     * Refers to the CoordinatorLayout at the top of the layout, which the shown subclass takes
     * from slot 0 of its mapped views. It is not the same thing as the _root argument, even though
     * both point at the root of the tree.
     */
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;

    /**
     * Takes twenty-two views in field-name order, and a subclass must cast its slots to match that
     * order exactly. A swapped pair of same-typed views, such as two EditTexts, would still
     * compile but would bind the wrong view.
     */
    protected ActivityPrinterSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnChangePrinter, Button btnSaveSettings, Button btnTestPrinter, CheckBox cbAddHeader,
        CheckBox cbCombine, EditText etBottom, EditText etCrlfBottom, EditText etCrlfTop,
        EditText etEnd, EditText etLabelHeight, EditText etLabelWidth, EditText etLineEsc,
        EditText etPaperHeight, EditText etPaperWidth, EditText etPrintingDuration, EditText etStart,
        EditText etTop, ImageView ivMenu, ImageView ivPreview, CoordinatorLayout root, Toolbar toolbar,
        TextView toolbarTitle) {
        // Hands the root view and the count of observed fields to ViewDataBinding before any field
        // is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnChangePrinter = btnChangePrinter;
        this.btnSaveSettings = btnSaveSettings;
        this.btnTestPrinter = btnTestPrinter;
        this.cbAddHeader = cbAddHeader;
        this.cbCombine = cbCombine;
        this.etBottom = etBottom;
        this.etCrlfBottom = etCrlfBottom;
        this.etCrlfTop = etCrlfTop;
        this.etEnd = etEnd;
        this.etLabelHeight = etLabelHeight;
        this.etLabelWidth = etLabelWidth;
        this.etLineEsc = etLineEsc;
        this.etPaperHeight = etPaperHeight;
        this.etPaperWidth = etPaperWidth;
        this.etPrintingDuration = etPrintingDuration;
        this.etStart = etStart;
        this.etTop = etTop;
        this.ivMenu = ivMenu;
        this.ivPreview = ivPreview;
        this.root = root;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Relies on the default binding component and inflates without a parent, so the result is not
     * attached to any view group.
     */
    @NonNull
    public static ActivityPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true, the new layout joins root. Otherwise root, which may be null, only
     * shapes the layout parameters.
     */
    @NonNull
    public static ActivityPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.activity_printer_settings, and it is where the three-argument inflate ends
     * up.
     */
    @NonNull
    @Deprecated
    public static ActivityPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPrinterSettingsBinding>inflateInternal(inflater, R.layout.activity_printer_settings, root, attachToRoot, component);
    }

    /**
     * Supplies a null parent and false for attaching, which matches the single-argument inflate
     * that delegates here.
     */
    @NonNull
    @Deprecated
    public static ActivityPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityPrinterSettingsBinding>inflateInternal(inflater, R.layout.activity_printer_settings, null, false, component);
    }

    /**
     * Use this when the settings layout has already been inflated elsewhere and only the typed
     * handles are needed.
     */
    public static ActivityPrinterSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPrinterSettingsBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Narrows the ViewDataBinding returned by the base bind to this layout's type.
        return (ActivityPrinterSettingsBinding)bind(component, view, R.layout.activity_printer_settings);
    }
}
