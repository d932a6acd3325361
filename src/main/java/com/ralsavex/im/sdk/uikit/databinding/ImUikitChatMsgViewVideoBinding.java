package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.im.sdk.uikit.conservation.ZZChatVideoLoadingView;

/**
 * Binding for a video message: thumbnail, loading overlay, and separate text views for duration
 * and size. Fields are final and set only here, so another layout instance needs a new binding.
 */
public final class ImUikitChatMsgViewVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ZZChatVideoLoadingView loading;

  @NonNull
  public final SimpleDraweeView thumbnail;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView sizeText;

  public ImUikitChatMsgViewVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZZChatVideoLoadingView loading, @NonNull SimpleDraweeView thumbnail,
      @NonNull TextView durationText, @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.loading = loading;
    this.thumbnail = thumbnail;
    this.durationText = durationText;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
