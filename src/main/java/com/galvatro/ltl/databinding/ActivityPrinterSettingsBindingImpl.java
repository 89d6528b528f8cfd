/*
 * Connects the printer settings layout's views to their typed fields and keeps the bookkeeping for
 * a layout with no variables or observed fields. The public constructor collects the tree into a
 * 22-slot array through mapBindings, and the private constructor casts the slots into the parent's
 * fields. It then tags the root and calls invalidateAll. invalidateAll, hasPendingBindings and
 * executeBindings communicate only through mDirtyFlags, always under the object's lock.
 */
package com.galvatro.ltl.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvatro.ltl.R;

public class ActivityPrinterSettingsBindingImpl extends ActivityPrinterSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each view id a slot from 1 to 21, with slot 0 reserved for the root view. For
     * instance, R.id.et_printing_duration sits in slot 16, which the constructor casts to EditText
     * and passes as etPrintingDuration.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.iv_menu, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.btn_change_printer, 4);
        sViewsWithIds.put(R.id.et_start, 5);
        sViewsWithIds.put(R.id.et_top, 6);
        sViewsWithIds.put(R.id.et_end, 7);
        sViewsWithIds.put(R.id.et_bottom, 8);
        sViewsWithIds.put(R.id.et_label_width, 9);
        sViewsWithIds.put(R.id.et_label_height, 10);
        sViewsWithIds.put(R.id.et_paper_width, 11);
        sViewsWithIds.put(R.id.et_paper_height, 12);
        sViewsWithIds.put(R.id.et_line_esc, 13);
        sViewsWithIds.put(R.id.et_crlf_top, 14);
        sViewsWithIds.put(R.id.et_crlf_bottom, 15);
        sViewsWithIds.put(R.id.et_printing_duration, 16);
        sViewsWithIds.put(R.id.cb_combine, 17);
        sViewsWithIds.put(R.id.cb_add_header, 18);
        sViewsWithIds.put(R.id.iv_preview, 19);
        sViewsWithIds.put(R.id.btn_test_printer, 20);
        sViewsWithIds.put(R.id.btn_save_settings, 21);
    }

    public ActivityPrinterSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 covers the 21 id slots plus slot 0 for the root, and it has to stay one above the
        // largest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityPrinterSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run in the parent's parameter order, so indexes jump around. For example,
        // btnSaveSettings takes slot 21 while btnTestPrinter takes slot 20, and each index must
        // match the slot given to that id above.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[20]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag on the root field's view. setRootTag then records this binding on the
        // root view, which lets a later bind on the same view return this object.
        this.root.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings is true right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0, the single pending flag this binding ever uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true until executeBindings resets the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps no value and returns true whatever variable id is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields registered, no field change leads to a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so a concurrent invalidateAll is either
        // cleared by this pass or survives for the next one. Nothing is applied to the views.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
