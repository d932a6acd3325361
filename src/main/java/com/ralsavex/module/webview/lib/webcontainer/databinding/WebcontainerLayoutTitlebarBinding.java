/*
 * Holds typed references to the title bar's views: back and close text buttons, a title text, a
 * button container, and an older row's image left button and text right button. bind collects them
 * from the given root by id and passes them, with the root, to the constructor, whose final fields
 * never change afterwards. getRoot returns that root.
 */
package com.ralsavex.module.webview.lib.webcontainer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.module.webview.lib.webcontainer.R;

/**
 * View binding of webcontainer_layout_titlebar (a merge layout bound to the WebTitleBar that
 * inflates it).
 */
public final class WebcontainerLayoutTitlebarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView titlebarBackBtn;

  @NonNull
  public final TextView titlebarCloseBtn;

  @NonNull
  public final TextView titlebarTitle;

  @NonNull
  public final LinearLayout titlebarButtonContainer;

  @NonNull
  public final ImageView titlebarBtnRowOldLeftBtn;

  @NonNull
  public final TextView titlebarBtnRowOldRightBtn;

  public WebcontainerLayoutTitlebarBinding(@NonNull View rootView,
      @NonNull TextView titlebarBackBtn, @NonNull TextView titlebarCloseBtn,
      @NonNull TextView titlebarTitle, @NonNull LinearLayout titlebarButtonContainer,
      @NonNull ImageView titlebarBtnRowOldLeftBtn, @NonNull TextView titlebarBtnRowOldRightBtn) {
    this.rootView = rootView;
    this.titlebarBackBtn = titlebarBackBtn;
    this.titlebarCloseBtn = titlebarCloseBtn;
    this.titlebarTitle = titlebarTitle;
    this.titlebarButtonContainer = titlebarButtonContainer;
    this.titlebarBtnRowOldLeftBtn = titlebarBtnRowOldLeftBtn;
    this.titlebarBtnRowOldRightBtn = titlebarBtnRowOldRightBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups start at rootView and cover its descendants. Each result is cast to the type of its
   * constructor parameter, so an id bound to a view of a different class throws
   * ClassCastException, and the order of the lookups must follow the parameter order.
   */
  @NonNull
  public static WebcontainerLayoutTitlebarBinding bind(@NonNull View rootView) {
    return new WebcontainerLayoutTitlebarBinding(rootView,
        rootView.findViewById(R.id.titlebar_back_btn),
        rootView.findViewById(R.id.titlebar_close_btn),
        rootView.findViewById(R.id.titlebar_title),
        rootView.findViewById(R.id.titlebar_button_container),
        rootView.findViewById(R.id.titlebar_btn_row_old_left_btn),
        rootView.findViewById(R.id.titlebar_btn_row_old_right_btn));
  }
}
