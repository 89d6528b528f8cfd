/*
 * Maps the app's three data-binding layouts to their generated binding classes. Each layout
 * resource id is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder then checks the root view's tag before it builds the binding. getLayoutId goes the
 * other way, from tag to layout id, and convertBrIdToString turns binding variable ids into names.
 * Both of those read tables kept in nested classes.
 */
package com.galvatro.ltl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvatro.ltl.databinding.ActivityPrintPreviewBindingImpl;
import com.galvatro.ltl.databinding.ActivityPrinterSettingsBindingImpl;
import com.galvatro.ltl.databinding.LayoutDocketLabelPrintBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYPRINTPREVIEW = 1;

  private static final int LAYOUT_ACTIVITYPRINTERSETTINGS = 2;

  private static final int LAYOUT_LAYOUTDOCKETLABELPRINT = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_print_preview, LAYOUT_ACTIVITYPRINTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_printer_settings, LAYOUT_ACTIVITYPRINTERSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_docket_label_print, LAYOUT_LAYOUTDOCKETLABELPRINT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table yields 0 here, skips the whole block and ends in return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPRINTPREVIEW: {
          // The tag must match exactly. For example, a view from activity_print_preview tagged
          // "layout/activity_print_preview_0" gets an ActivityPrintPreviewBindingImpl. Any other
          // tag throws rather than returning null.
          if ("layout/activity_print_preview_0".equals(tag)) {
            return new ActivityPrintPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_print_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRINTERSETTINGS: {
          if ("layout/activity_printer_settings_0".equals(tag)) {
            return new ActivityPrinterSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_printer_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDOCKETLABELPRINT: {
          if ("layout/layout_docket_label_print_0".equals(tag)) {
            return new LayoutDocketLabelPrintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_docket_label_print is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // A null or empty array, or an unknown layout, gives null. For a known layout the first view
    // must carry a tag or this throws. Past that check the result is still null.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    final Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverses the tag check in getDataBinder: a known tag gives its layout resource id, and a
    // null or unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id other than 0, the only entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base-adapters mapper from the data binding library as this mapper's one dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the Java runtime builds the table only when sKeys is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_print_preview_0", R.layout.activity_print_preview);
      sKeys.put("layout/activity_printer_settings_0", R.layout.activity_printer_settings);
      sKeys.put("layout/layout_docket_label_print_0", R.layout.layout_docket_label_print);
    }
  }
}
