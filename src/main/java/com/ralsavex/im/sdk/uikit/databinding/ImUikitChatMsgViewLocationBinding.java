package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding for a location message with title, address and map views. All stored references are
 * final and fixed at construction, and getRoot returns rootView.
 */
public final class ImUikitChatMsgViewLocationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView address;

  @NonNull
  public final SimpleDraweeView map;

  public ImUikitChatMsgViewLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title, @NonNull ConstraintLayout extraLayout, @NonNull TextView address,
      @NonNull SimpleDraweeView map) {
    this.rootView = rootView;
    this.title = title;
    this.address = address;
    this.map = map;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
