package com.ralsavex.module.webview.lib.webcontainer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the title bar views, including titleImage and menuText, which the inner title bar binding
 * lacks.
 */
public final class WebcontainerLayoutTitlebarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final TextView menuText;

  /**
   * Every reference is final and set once here; getRoot returns rootView.
   */
  public WebcontainerLayoutTitlebarBinding(@NonNull View rootView,
      @NonNull ImageView backImage, @NonNull LinearLayout backLayout,
      @NonNull ImageView titleImage, @NonNull TextView titleText,
      @NonNull LinearLayout menuLayout, @NonNull ImageView menuImage,
      @NonNull TextView menuText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.backLayout = backLayout;
    this.titleImage = titleImage;
    this.titleText = titleText;
    this.menuLayout = menuLayout;
    this.menuImage = menuImage;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
