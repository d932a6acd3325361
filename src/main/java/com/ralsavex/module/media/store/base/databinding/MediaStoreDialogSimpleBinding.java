package com.ralsavex.module.media.store.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.base.R;

/** A dialog with an optional title, a message and cancel / confirm buttons. */
public abstract class MediaStoreDialogSimpleBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView messageText;

  @NonNull
  public final android.widget.LinearLayout buttons;

  @NonNull
  public final android.widget.TextView negativeButton;

  @NonNull
  public final android.widget.TextView positiveButton;

  protected MediaStoreDialogSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText, android.widget.TextView messageText, android.widget.LinearLayout buttons, android.widget.TextView negativeButton, android.widget.TextView positiveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.messageText = messageText;
    this.buttons = buttons;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @NonNull
  public static MediaStoreDialogSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreDialogSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaStoreDialogSimpleBinding>inflateInternal(inflater, R.layout.media_store_dialog_simple, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreDialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaStoreDialogSimpleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreDialogSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaStoreDialogSimpleBinding) bind(component, view, R.layout.media_store_dialog_simple);
  }
}
