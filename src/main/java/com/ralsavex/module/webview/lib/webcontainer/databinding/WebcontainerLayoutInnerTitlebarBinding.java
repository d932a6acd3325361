package com.ralsavex.module.webview.lib.webcontainer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the inner title bar views. Unlike WebcontainerLayoutTitlebarBinding it has closeImage and
 * titleLayout but no titleImage or menuText.
 */
public final class WebcontainerLayoutInnerTitlebarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ImageView menuImage;

  /**
   * Every reference is final and set once here; getRoot returns rootView.
   */
  public WebcontainerLayoutInnerTitlebarBinding(@NonNull View rootView,
      @NonNull ImageView backImage, @NonNull LinearLayout backLayout,
      @NonNull LinearLayout titleLayout, @NonNull ImageView closeImage,
      @NonNull TextView titleText, @NonNull LinearLayout menuLayout,
      @NonNull ImageView menuImage) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.backLayout = backLayout;
    this.titleLayout = titleLayout;
    this.closeImage = closeImage;
    this.titleText = titleText;
    this.menuLayout = menuLayout;
    this.menuImage = menuImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
