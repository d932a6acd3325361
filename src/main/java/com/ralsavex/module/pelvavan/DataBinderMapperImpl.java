/*
 * Maps this module's eight layout resource ids and their root-view tag strings to the generated
 * binding classes, and maps BR ids to variable names. getDataBinder first turns a resource id into
 * a local index through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag against the
 * exact expected string before it builds the binding. getLayoutId goes the other way, from a tag
 * to a resource id through InnerLayoutIdLookup. The tables are static and are filled once when
 * each class loads.
 */
package com.ralsavex.module.pelvavan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.databinding.ModulePelvaVanActivityCheckIndexBindingImpl;
import com.ralsavex.module.pelvavan.databinding.ModulePelvaVanActivityTransparentBindingImpl;
import com.ralsavex.module.pelvavan.databinding.ModulePelvaVanBaseWebviewBindingImpl;
import com.ralsavex.module.pelvavan.databinding.ModulePelvaVanComDialogContentBindingImpl;
import com.ralsavex.module.pelvavan.databinding.ModulePelvaVanComDialogFooterBindingImpl;
import com.ralsavex.module.pelvavan.databinding.ModulePelvaVanComDialogHeaderBindingImpl;
import com.ralsavex.module.pelvavan.databinding.ModulePelvaVanComDialogInputBindingImpl;
import com.ralsavex.module.pelvavan.databinding.ModulePelvaVanDialogComTitleLayoutBindingImpl;

import app.text.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 so that 0, which SparseIntArray.get returns for a missing key, can
   * mean the id is not one of this module's layouts.
   */
  private static final int LAYOUT_MODULECHECKSPIRITACTIVITYCHECKINDEX = 1;

  private static final int LAYOUT_MODULECHECKSPIRITACTIVITYTRANSPARENT = 2;

  private static final int LAYOUT_MODULECHECKSPIRITBASEWEBVIEW = 3;

  private static final int LAYOUT_MODULECHECKSPIRITCOMDIALOGCONTENT = 4;

  private static final int LAYOUT_MODULECHECKSPIRITCOMDIALOGFOOTER = 5;

  private static final int LAYOUT_MODULECHECKSPIRITCOMDIALOGHEADER = 6;

  private static final int LAYOUT_MODULECHECKSPIRITCOMDIALOGINPUT = 7;

  private static final int LAYOUT_MODULECHECKSPIRITDIALOGCOMTITLELAYOUT = 8;

  /**
   * Keyed by R.layout id, with the local index switched on in getDataBinder as the value. It is
   * sized for the eight entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_check_spirit_activity_check_index, LAYOUT_MODULECHECKSPIRITACTIVITYCHECKINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_check_spirit_activity_transparent, LAYOUT_MODULECHECKSPIRITACTIVITYTRANSPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_check_spirit_base_webview, LAYOUT_MODULECHECKSPIRITBASEWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_check_spirit_com_dialog_content, LAYOUT_MODULECHECKSPIRITCOMDIALOGCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_check_spirit_com_dialog_footer, LAYOUT_MODULECHECKSPIRITCOMDIALOGFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_check_spirit_com_dialog_header, LAYOUT_MODULECHECKSPIRITCOMDIALOGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_check_spirit_com_dialog_input, LAYOUT_MODULECHECKSPIRITCOMDIALOGINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_check_spirit_dialog_com_title_layout, LAYOUT_MODULECHECKSPIRITDIALOGCOMTITLELAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the mappers of the base adapters and the strict data-binding library so that their
    // layouts and ids can be resolved together with this module's. A new list is built on each
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kunminx.strictdatabinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id with no entry gives null; for example, 4 gives "vm" and 9 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, skips the whole block and ends at the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root with no tag cannot be matched to a layout variant, so this is raised as an error
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MODULECHECKSPIRITACTIVITYCHECKINDEX: {
          // The tag must equal this exact string. Any other value, including another layout's tag,
          // throws with the received tag in the message.
          if ("layout/module_check_spirit_activity_check_index_0".equals(tag)) {
            return new ModulePelvaVanActivityCheckIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for module_check_spirit_activity_check_index is invalid. Received: ", tag));
        }
        case  LAYOUT_MODULECHECKSPIRITACTIVITYTRANSPARENT: {
          if ("layout/module_check_spirit_activity_transparent_0".equals(tag)) {
            return new ModulePelvaVanActivityTransparentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for module_check_spirit_activity_transparent is invalid. Received: ", tag));
        }
        // For example, a root tagged "layout/module_check_spirit_base_webview_0" under
        // R.layout.module_check_spirit_base_webview reaches local index 3 and gets the webview
        // binding.
        case  LAYOUT_MODULECHECKSPIRITBASEWEBVIEW: {
          if ("layout/module_check_spirit_base_webview_0".equals(tag)) {
            return new ModulePelvaVanBaseWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for module_check_spirit_base_webview is invalid. Received: ", tag));
        }
        case  LAYOUT_MODULECHECKSPIRITCOMDIALOGCONTENT: {
          if ("layout/module_check_spirit_com_dialog_content_0".equals(tag)) {
            return new ModulePelvaVanComDialogContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for module_check_spirit_com_dialog_content is invalid. Received: ", tag));
        }
        case  LAYOUT_MODULECHECKSPIRITCOMDIALOGFOOTER: {
          if ("layout/module_check_spirit_com_dialog_footer_0".equals(tag)) {
            return new ModulePelvaVanComDialogFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for module_check_spirit_com_dialog_footer is invalid. Received: ", tag));
        }
        case  LAYOUT_MODULECHECKSPIRITCOMDIALOGHEADER: {
          if ("layout/module_check_spirit_com_dialog_header_0".equals(tag)) {
            return new ModulePelvaVanComDialogHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for module_check_spirit_com_dialog_header is invalid. Received: ", tag));
        }
        case  LAYOUT_MODULECHECKSPIRITCOMDIALOGINPUT: {
          if ("layout/module_check_spirit_com_dialog_input_0".equals(tag)) {
            return new ModulePelvaVanComDialogInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for module_check_spirit_com_dialog_input is invalid. Received: ", tag));
        }
        case  LAYOUT_MODULECHECKSPIRITDIALOGCOMTITLELAYOUT: {
          if ("layout/module_check_spirit_dialog_com_title_layout_0".equals(tag)) {
            return new ModulePelvaVanDialogComTitleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for module_check_spirit_dialog_com_title_layout is invalid. Received: ", tag));
        }
      }
    }
    // Reached only for ids missing from the lookup, because every index from 1 to 8 either returns
    // or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same result as a tag with no entry.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing; "layout/module_check_spirit_com_dialog_input_0" returns
    // R.layout.module_check_spirit_com_dialog_input.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked. After that check passes, or for an unknown id, the
    // method returns null.
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public static class InnerLayoutIdLookup {
    /**
     * Maps each layout's root tag string to its R.layout id, the reverse of the checks in
     * getDataBinder; it has one entry per local index.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/module_check_spirit_activity_check_index_0", R.layout.module_check_spirit_activity_check_index);
      sKeys.put("layout/module_check_spirit_activity_transparent_0", R.layout.module_check_spirit_activity_transparent);
      sKeys.put("layout/module_check_spirit_base_webview_0", R.layout.module_check_spirit_base_webview);
      sKeys.put("layout/module_check_spirit_com_dialog_content_0", R.layout.module_check_spirit_com_dialog_content);
      sKeys.put("layout/module_check_spirit_com_dialog_footer_0", R.layout.module_check_spirit_com_dialog_footer);
      sKeys.put("layout/module_check_spirit_com_dialog_header_0", R.layout.module_check_spirit_com_dialog_header);
      sKeys.put("layout/module_check_spirit_com_dialog_input_0", R.layout.module_check_spirit_com_dialog_input);
      sKeys.put("layout/module_check_spirit_dialog_com_title_layout_0", R.layout.module_check_spirit_dialog_com_title_layout);
    }

    private InnerLayoutIdLookup() {
    }
  }

  public static class InnerBrLookup {
    /**
     * Holds the five id-to-name pairs read by convertBrIdToString.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "closeListener");
      sKeys.put(3, "title");
      sKeys.put(4, "vm");
    }

    private InnerBrLookup() {
    }
  }
}
