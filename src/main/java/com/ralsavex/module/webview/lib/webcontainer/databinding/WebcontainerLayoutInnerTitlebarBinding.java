/*
 * Gives callers typed, direct references to the inner title bar's views, so they need no repeated
 * lookups: a back layout with back and close text buttons, an older button row with an image left
 * button and a text right button, and a button container. bind finds each view under the given
 * root by id and passes them, with the root, to the constructor. getRoot returns that same root,
 * and all fields are final and set once.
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
 * View binding of webcontainer_layout_inner_titlebar (a merge layout bound to the WebInnerTitleBar
 * that inflates it).
 */
public final class WebcontainerLayoutInnerTitlebarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout innerTitlebarBackLayout;

  @NonNull
  public final TextView innerTitlebarBackBtn;

  @NonNull
  public final TextView innerTitlebarCloseBtn;

  @NonNull
  public final LinearLayout innerTitlebarBtnRowOld;

  @NonNull
  public final ImageView innerTitlebarBtnRowOldLeftBtn;

  @NonNull
  public final TextView innerTitlebarBtnRowOldRightBtn;

  @NonNull
  public final LinearLayout innerTitlebarButtonContainer;

  /**
   * Assigns each argument to its final field and does no lookup or checking of its own.
   */
  public WebcontainerLayoutInnerTitlebarBinding(@NonNull View rootView,
      @NonNull LinearLayout innerTitlebarBackLayout, @NonNull TextView innerTitlebarBackBtn,
      @NonNull TextView innerTitlebarCloseBtn, @NonNull LinearLayout innerTitlebarBtnRowOld,
      @NonNull ImageView innerTitlebarBtnRowOldLeftBtn,
      @NonNull TextView innerTitlebarBtnRowOldRightBtn,
      @NonNull LinearLayout innerTitlebarButtonContainer) {
    this.rootView = rootView;
    this.innerTitlebarBackLayout = innerTitlebarBackLayout;
    this.innerTitlebarBackBtn = innerTitlebarBackBtn;
    this.innerTitlebarCloseBtn = innerTitlebarCloseBtn;
    this.innerTitlebarBtnRowOld = innerTitlebarBtnRowOld;
    this.innerTitlebarBtnRowOldLeftBtn = innerTitlebarBtnRowOldLeftBtn;
    this.innerTitlebarBtnRowOldRightBtn = innerTitlebarBtnRowOldRightBtn;
    this.innerTitlebarButtonContainer = innerTitlebarButtonContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each id is searched in rootView and its descendants. Each findViewById result takes its type
   * from the matching constructor parameter, so a view of another class under that id throws
   * ClassCastException here.
   */
  @NonNull
  public static WebcontainerLayoutInnerTitlebarBinding bind(@NonNull View rootView) {
    return new WebcontainerLayoutInnerTitlebarBinding(rootView,
        rootView.findViewById(R.id.inner_titlebar_back_layout),
        rootView.findViewById(R.id.inner_titlebar_back_btn),
        rootView.findViewById(R.id.inner_titlebar_close_btn),
        rootView.findViewById(R.id.inner_titlebar_btn_row_old),
        rootView.findViewById(R.id.inner_titlebar_btn_row_old_left_btn),
        rootView.findViewById(R.id.inner_titlebar_btn_row_old_right_btn),
        rootView.findViewById(R.id.inner_titlebar_button_container));
  }
}
