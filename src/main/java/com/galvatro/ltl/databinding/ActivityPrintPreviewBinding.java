/*
 * Gives typed handles to the views of the print preview layout and the static ways to obtain them.
 * Callers either inflate the layout through an inflate overload or attach to an existing view with
 * bind. Both routes end in ViewDataBinding, which builds a concrete subclass such as
 * ActivityPrintPreviewBindingImpl. That subclass fills these final fields once, in the
 * constructor, so code can hold them for as long as the binding lives.
 */
package com.galvatro.ltl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvatro.ltl.R;

/**
 * Callers see only these public fields and the static factories. A subclass supplies the lookup of
 * each view and the rebinding cycle.
 */
public abstract class ActivityPrintPreviewBinding extends ViewDataBinding {
    @NonNull
    public final Button btnFindPrinter;
    @NonNull
    public final Button btnPrintRange;
    @NonNull
    public final Button btnSettings;
    @NonNull
    public final EditText etFromPage;
    @NonNull
    public final EditText etToPage;
    @NonNull
    public final ImageView ivMenu;
    @NonNull
    public final ImageView ivPreview;
    @NonNull
    public final ImageView ivPrinterStatus;
    @NonNull
    public final LinearLayout llLoaderCont;
    @NonNull
    public final ContentLoadingProgressBar pbLoader;
    /**
     * Holds the layout's top-level CoordinatorLayout. It is a separate field from the _root view
     * handed to ViewDataBinding, but the shown subclass fills it from slot 0 of the mapped views,
     * so both refer to the root of the inflated tree.
     */
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final ToggleButton tbPausePrint;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final TextView tvPrinterName;
    @NonNull
    public final TextView tvPrinterStatus;
    @NonNull
    public final TextView tvRetry;

    /**
     * Parameters come ordered by field name, so a subclass must cast its slots in this same order.
     * _localFieldCount tells ViewDataBinding how many observable fields to track, and the shown
     * subclass passes zero.
     */
    protected ActivityPrintPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnFindPrinter, Button btnPrintRange, Button btnSettings, EditText etFromPage,
        EditText etToPage, ImageView ivMenu, ImageView ivPreview, ImageView ivPrinterStatus,
        LinearLayout llLoaderCont, ContentLoadingProgressBar pbLoader, CoordinatorLayout root,
        ToggleButton tbPausePrint, Toolbar toolbar, TextView toolbarTitle, TextView tvPrinterName,
        TextView tvPrinterStatus, TextView tvRetry) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFindPrinter = btnFindPrinter;
        this.btnPrintRange = btnPrintRange;
        this.btnSettings = btnSettings;
        this.etFromPage = etFromPage;
        this.etToPage = etToPage;
        this.ivMenu = ivMenu;
        this.ivPreview = ivPreview;
        this.ivPrinterStatus = ivPrinterStatus;
        this.llLoaderCont = llLoaderCont;
        this.pbLoader = pbLoader;
        this.root = root;
        this.tbPausePrint = tbPausePrint;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.tvPrinterName = tvPrinterName;
        this.tvPrinterStatus = tvPrinterStatus;
        this.tvRetry = tvRetry;
    }

    /**
     * Uses the app-wide default binding component. With no parent given, the inflated views are
     * returned unattached.
     */
    @NonNull
    public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true, the inflated layout is added to root. When it is false, root only
     * supplies layout parameters, and it may be null.
     */
    @NonNull
    public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.activity_print_preview and returns the binding created for that layout.
     * Every inflate overload ends here or in the two-argument component form below.
     */
    @NonNull
    @Deprecated
    public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPrintPreviewBinding>inflateInternal(inflater, R.layout.activity_print_preview, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityPrintPreviewBinding>inflateInternal(inflater, R.layout.activity_print_preview, null, false, component);
    }

    /**
     * Attaches to a view that was already inflated from this layout instead of inflating a new
     * one.
     */
    public static ActivityPrintPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPrintPreviewBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The base bind returns a plain ViewDataBinding, so the cast narrows it to this layout's
        // type.
        return (ActivityPrintPreviewBinding)bind(component, view, R.layout.activity_print_preview);
    }
}
