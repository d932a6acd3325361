package com.ralsavex.module.media.store.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.base.R;

/** The placeholder's merged views: a spinner and a message, added to the placeholder itself. */
public abstract class MediaStoreViewPlaceholderBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView messageText;

  protected MediaStoreViewPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingIndicator, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.messageText = messageText;
  }

  /** The layout's root is a merge, so it needs a parent and is always attached to it. */
  @NonNull
  public static MediaStoreViewPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MediaStoreViewPlaceholderBinding>inflateInternal(inflater, R.layout.media_store_view_placeholder,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
