/*
 * Maps this module's 22 data-binding layouts to their generated binding classes. A static
 * SparseIntArray turns an R.layout id into a private index from 1 to 22. getDataBinder switches on
 * that index, checks the root view's tag against the expected "layout/<name>_0" string and
 * constructs the matching binding. getLayoutId goes the other way, from tag to R.layout id, and
 * convertBrIdToString turns a BR id into its name. collectDependencies supplies the mappers of
 * libraries whose layouts and ids this class does not know.
 */
package com.welbelix.supermancall;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.text.util.StringHelper;

import com.welbelix.supermancall.databinding.ActivityBtAddBindingImpl;
import com.welbelix.supermancall.databinding.ActivityNewMainNewBindingImpl;
import com.welbelix.supermancall.databinding.ActivityPreviewImgBindingImpl;
import com.welbelix.supermancall.databinding.ActivityDorviMexBindingImpl;
import com.welbelix.supermancall.databinding.ActivitySelfCheckBindingImpl;
import com.welbelix.supermancall.databinding.ActivitySplashBindingImpl;
import com.welbelix.supermancall.databinding.ActivityUpdateAddressBindingImpl;
import com.welbelix.supermancall.databinding.AdapterAddressItemBindingImpl;
import com.welbelix.supermancall.databinding.AdapterBtItemBindingImpl;
import com.welbelix.supermancall.databinding.ComDialogContentBindingImpl;
import com.welbelix.supermancall.databinding.ComDialogFooterBindingImpl;
import com.welbelix.supermancall.databinding.ComDialogFooterSingleButtonBindingImpl;
import com.welbelix.supermancall.databinding.ComDialogHeaderBindingImpl;
import com.welbelix.supermancall.databinding.DialogAddressPickerBindingImpl;
import com.welbelix.supermancall.databinding.DialogComTitleLayoutBindingImpl;
import com.welbelix.supermancall.databinding.DialogConfirmImeiBindingImpl;
import com.welbelix.supermancall.databinding.DialogConfirmSnBindingImpl;
import com.welbelix.supermancall.databinding.DialogDispatchDefaultBindingImpl;
import com.welbelix.supermancall.databinding.DialogDispatchOrderBindingImpl;
import com.welbelix.supermancall.databinding.DialogLeaveMessageBindingImpl;
import com.welbelix.supermancall.databinding.DialogSwitchRoleBindingImpl;
import com.welbelix.supermancall.databinding.DialogUnreadMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only mean
   * the layout does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYBTADD = 1;

  private static final int LAYOUT_ACTIVITYNEWMAINNEW = 2;

  private static final int LAYOUT_ACTIVITYPREVIEWIMG = 3;

  private static final int LAYOUT_ACTIVITYSCANIMEI = 4;

  private static final int LAYOUT_ACTIVITYSELFCHECK = 5;

  private static final int LAYOUT_ACTIVITYSPLASH = 6;

  private static final int LAYOUT_ACTIVITYUPDATEADDRESS = 7;

  private static final int LAYOUT_ADAPTERADDRESSITEM = 8;

  private static final int LAYOUT_ADAPTERBTITEM = 9;

  private static final int LAYOUT_COMDIALOGCONTENT = 10;

  private static final int LAYOUT_COMDIALOGFOOTER = 11;

  private static final int LAYOUT_COMDIALOGFOOTERSINGLEBUTTON = 12;

  private static final int LAYOUT_COMDIALOGHEADER = 13;

  private static final int LAYOUT_DIALOGADDRESSPICKER = 14;

  private static final int LAYOUT_DIALOGCOMTITLELAYOUT = 15;

  private static final int LAYOUT_DIALOGCONFIRMIMEI = 16;

  private static final int LAYOUT_DIALOGCONFIRMSN = 17;

  private static final int LAYOUT_DIALOGDISPATCHDEFAULT = 18;

  private static final int LAYOUT_DIALOGDISPATCHORDER = 19;

  private static final int LAYOUT_DIALOGLEAVEMESSAGE = 20;

  private static final int LAYOUT_DIALOGSWITCHROLE = 21;

  private static final int LAYOUT_DIALOGUNREADMESSAGE = 22;

  /**
   * Keys are R.layout ids and values are the private indices above; the capacity of 22 equals the
   * number of layouts registered below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Adding a layout needs four matching changes: a new index constant, a put here, a case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bt_add, LAYOUT_ACTIVITYBTADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_main_new, LAYOUT_ACTIVITYNEWMAINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview_img, LAYOUT_ACTIVITYPREVIEWIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_imei, LAYOUT_ACTIVITYSCANIMEI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_self_check, LAYOUT_ACTIVITYSELFCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_address, LAYOUT_ACTIVITYUPDATEADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_address_item, LAYOUT_ADAPTERADDRESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_bt_item, LAYOUT_ADAPTERBTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_dialog_content, LAYOUT_COMDIALOGCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_dialog_footer, LAYOUT_COMDIALOGFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_dialog_footer_single_button, LAYOUT_COMDIALOGFOOTERSINGLEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_dialog_header, LAYOUT_COMDIALOGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_address_picker, LAYOUT_DIALOGADDRESSPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_com_title_layout, LAYOUT_DIALOGCOMTITLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_imei, LAYOUT_DIALOGCONFIRMIMEI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_sn, LAYOUT_DIALOGCONFIRMSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_dispatch_default, LAYOUT_DIALOGDISPATCHDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_dispatch_order, LAYOUT_DIALOGDISPATCHORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_leave_message, LAYOUT_DIALOGLEAVEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_switch_role, LAYOUT_DIALOGSWITCHROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_unread_message, LAYOUT_DIALOGUNREADMESSAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An R.layout id not registered here, such as one from a library module, yields 0, skips the
    // whole block and returns null, leaving that layout to other mappers such as those from
    // collectDependencies.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which processed layout the root view came from; without it the view cannot
      // be matched to a binding, so a missing tag fails immediately instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index the lookup can produce has a case, and each case either returns or throws, so
      // for a registered layout control never reaches the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBTADD: {
          // Each layout has only the "_0" variant, so the tag must match exactly. For example, if
          // layoutId is activity_splash but the view's tag is "layout/activity_bt_add_0", the
          // index is 6, the LAYOUT_ACTIVITYSPLASH case fails its equals check and throws naming
          // activity_splash and the received tag.
          if ("layout/activity_bt_add_0".equals(tag)) {
            return new ActivityBtAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_bt_add is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYNEWMAINNEW: {
          if ("layout/activity_new_main_new_0".equals(tag)) {
            return new ActivityNewMainNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_new_main_new is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYPREVIEWIMG: {
          if ("layout/activity_preview_img_0".equals(tag)) {
            return new ActivityPreviewImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_preview_img is invalid. Received: ", tag));
        }
        // The binding built for activity_scan_imei is ActivityDorviMexBindingImpl, whose name does
        // not follow its layout name as the other cases do, so searching by layout name will not
        // find it.
        case  LAYOUT_ACTIVITYSCANIMEI: {
          if ("layout/activity_scan_imei_0".equals(tag)) {
            // equals is called on the constant string, so a tag of any type, including a
            // non-String, just fails the check rather than throwing a ClassCastException.
            return new ActivityDorviMexBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_scan_imei is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSELFCHECK: {
          if ("layout/activity_self_check_0".equals(tag)) {
            return new ActivitySelfCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_self_check is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_splash is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYUPDATEADDRESS: {
          if ("layout/activity_update_address_0".equals(tag)) {
            return new ActivityUpdateAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for activity_update_address is invalid. Received: ", tag));
        }
        case  LAYOUT_ADAPTERADDRESSITEM: {
          if ("layout/adapter_address_item_0".equals(tag)) {
            return new AdapterAddressItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for adapter_address_item is invalid. Received: ", tag));
        }
        case  LAYOUT_ADAPTERBTITEM: {
          if ("layout/adapter_bt_item_0".equals(tag)) {
            return new AdapterBtItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for adapter_bt_item is invalid. Received: ", tag));
        }
        case  LAYOUT_COMDIALOGCONTENT: {
          if ("layout/com_dialog_content_0".equals(tag)) {
            return new ComDialogContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for com_dialog_content is invalid. Received: ", tag));
        }
        case  LAYOUT_COMDIALOGFOOTER: {
          if ("layout/com_dialog_footer_0".equals(tag)) {
            return new ComDialogFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for com_dialog_footer is invalid. Received: ", tag));
        }
        case  LAYOUT_COMDIALOGFOOTERSINGLEBUTTON: {
          if ("layout/com_dialog_footer_single_button_0".equals(tag)) {
            return new ComDialogFooterSingleButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for com_dialog_footer_single_button is invalid. Received: ", tag));
        }
        case  LAYOUT_COMDIALOGHEADER: {
          if ("layout/com_dialog_header_0".equals(tag)) {
            return new ComDialogHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for com_dialog_header is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGADDRESSPICKER: {
          if ("layout/dialog_address_picker_0".equals(tag)) {
            return new DialogAddressPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for dialog_address_picker is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGCOMTITLELAYOUT: {
          if ("layout/dialog_com_title_layout_0".equals(tag)) {
            return new DialogComTitleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for dialog_com_title_layout is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGCONFIRMIMEI: {
          if ("layout/dialog_confirm_imei_0".equals(tag)) {
            return new DialogConfirmImeiBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for dialog_confirm_imei is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGCONFIRMSN: {
          if ("layout/dialog_confirm_sn_0".equals(tag)) {
            return new DialogConfirmSnBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for dialog_confirm_sn is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGDISPATCHDEFAULT: {
          if ("layout/dialog_dispatch_default_0".equals(tag)) {
            return new DialogDispatchDefaultBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for dialog_dispatch_default is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGDISPATCHORDER: {
          if ("layout/dialog_dispatch_order_0".equals(tag)) {
            return new DialogDispatchOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for dialog_dispatch_order is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGLEAVEMESSAGE: {
          if ("layout/dialog_leave_message_0".equals(tag)) {
            return new DialogLeaveMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for dialog_leave_message is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGSWITCHROLE: {
          if ("layout/dialog_switch_role_0".equals(tag)) {
            return new DialogSwitchRoleBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for dialog_switch_role is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGUNREADMESSAGE: {
          if ("layout/dialog_unread_message_0".equals(tag)) {
            return new DialogUnreadMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatObject("The tag for dialog_unread_message is invalid. Received: ", tag));
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Checks only the first view's tag, and only for this module's layouts. None of them has a case
   * for multiple root views, so once the tag check passes the result is always null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Returning before indexing protects views[0] from a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 means the layout is not one of this module's and
    // the tag is not examined.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of getDataBinder's tag check. For example, "layout/dialog_switch_role_0" gives
   * R.layout.dialog_switch_role, while null or any unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing the Integer, so an unknown tag returns 0 instead of
    // throwing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray.get returns null for an id with no entry. So 21 gives "vm" and 22 gives null, and
   * callers must handle null for ids outside 0 to 21.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // BRVAH (com.chad.library), com.welbelix.architecture and the renew module have no layout
    // bindings, so they bring no mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    // Each mapper listed resolves layouts and BR ids from its own library. A new list is built on
    // every call, so callers may modify it without affecting other calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kunminx.strictdatabinding.DataBinderMapperImpl());
    result.add(new com.ralsavex.module.pelvavan.DataBinderMapperImpl());
    result.add(new com.ralsavex.module.media.store.base.DataBinderMapperImpl());
    result.add(new com.ralsavex.module.media.store.picker.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse of the BR constants: each key is a BR id and each value is the field's name, and the
   * 22 entries must match BR exactly. If an id is renumbered in one place only,
   * convertBrIdToString returns the wrong name.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(22);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "btAddVm");
      sKeys.put(2, "btClick");
      sKeys.put(3, "btItem");
      sKeys.put(4, "click");
      sKeys.put(5, "clickListener");
      sKeys.put(6, "closeListener");
      sKeys.put(7, "drawerEvent");
      sKeys.put(8, "imei");
      sKeys.put(9, "itemData");
      sKeys.put(10, "leaveMessage");
      sKeys.put(11, "mainClick");
      sKeys.put(12, "mediaDir");
      sKeys.put(13, "notice");
      sKeys.put(14, "selfCheckClick");
      sKeys.put(15, "selfCheckVm");
      sKeys.put(16, "showCancel");
      sKeys.put(17, "splashVM");
      sKeys.put(18, "title");
      sKeys.put(19, "updateSmClick");
      sKeys.put(20, "updateSmVM");
      sKeys.put(21, "vm");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder compares against, and values are the same
   * R.layout ids used as keys of INTERNAL_LAYOUT_ID_LOOKUP. So a tag resolved by getLayoutId and
   * passed back with the same view to getDataBinder reaches the matching case. For example,
   * "layout/com_dialog_header_0" gives R.layout.com_dialog_header, then index 13, then
   * ComDialogHeaderBindingImpl.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // A typo in any key here makes getLayoutId return 0 for that layout even though
      // getDataBinder would still accept the correct tag.
      sKeys.put("layout/activity_bt_add_0", R.layout.activity_bt_add);
      sKeys.put("layout/activity_new_main_new_0", R.layout.activity_new_main_new);
      sKeys.put("layout/activity_preview_img_0", R.layout.activity_preview_img);
      sKeys.put("layout/activity_scan_imei_0", R.layout.activity_scan_imei);
      sKeys.put("layout/activity_self_check_0", R.layout.activity_self_check);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_update_address_0", R.layout.activity_update_address);
      sKeys.put("layout/adapter_address_item_0", R.layout.adapter_address_item);
      sKeys.put("layout/adapter_bt_item_0", R.layout.adapter_bt_item);
      sKeys.put("layout/com_dialog_content_0", R.layout.com_dialog_content);
      sKeys.put("layout/com_dialog_footer_0", R.layout.com_dialog_footer);
      sKeys.put("layout/com_dialog_footer_single_button_0", R.layout.com_dialog_footer_single_button);
      sKeys.put("layout/com_dialog_header_0", R.layout.com_dialog_header);
      sKeys.put("layout/dialog_address_picker_0", R.layout.dialog_address_picker);
      sKeys.put("layout/dialog_com_title_layout_0", R.layout.dialog_com_title_layout);
      sKeys.put("layout/dialog_confirm_imei_0", R.layout.dialog_confirm_imei);
      sKeys.put("layout/dialog_confirm_sn_0", R.layout.dialog_confirm_sn);
      sKeys.put("layout/dialog_dispatch_default_0", R.layout.dialog_dispatch_default);
      sKeys.put("layout/dialog_dispatch_order_0", R.layout.dialog_dispatch_order);
      sKeys.put("layout/dialog_leave_message_0", R.layout.dialog_leave_message);
      sKeys.put("layout/dialog_switch_role_0", R.layout.dialog_switch_role);
      sKeys.put("layout/dialog_unread_message_0", R.layout.dialog_unread_message);
    }
  }
}
