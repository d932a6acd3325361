package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.im.sdk.uikit.conservation.ZZChatVideoLoadingView;

/**
 * Binding for an image message: a SimpleDraweeView and a ZZChatVideoLoadingView under one
 * ConstraintLayout root. Fields are final, so a new layout needs a new binding.
 */
public final class ImUikitChatMsgViewImgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final ZZChatVideoLoadingView loading;

  public ImUikitChatMsgViewImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView image, @NonNull ZZChatVideoLoadingView loading) {
    this.rootView = rootView;
    this.image = image;
    this.loading = loading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
