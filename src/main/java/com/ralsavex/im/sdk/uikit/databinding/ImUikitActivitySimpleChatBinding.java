package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for the simple chat activity layout. Every field is final and set once in
 * the constructor, and getRoot returns the ConstraintLayout passed as rootView.
 */
public final class ImUikitActivitySimpleChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final ConstraintLayout container;

  public ImUikitActivitySimpleChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView text,
      @NonNull ConstraintLayout container, @NonNull FrameLayout vsDebug,
      @NonNull FrameLayout vsLoading) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
