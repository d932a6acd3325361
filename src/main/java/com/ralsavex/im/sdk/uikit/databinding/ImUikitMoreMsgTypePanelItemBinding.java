package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.uilib.common.ZZTextView;

/**
 * Binding for one item of the more-message-type panel: an icon ImageView and a ZZTextView label
 * inside a ConstraintLayout root.
 */
public final class ImUikitMoreMsgTypePanelItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ZZTextView label;

  public ImUikitMoreMsgTypePanelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ZZTextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
