package com.ralsavex.module.media.store.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.picker.R;

/** The template strip shown over the picker when templates are preset. */
public abstract class MediaStoreFragmentMediaControllerBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView selectedContainer;

  protected MediaStoreFragmentMediaControllerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView selectedContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedContainer = selectedContainer;
  }

  @NonNull
  public static MediaStoreFragmentMediaControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreFragmentMediaControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaStoreFragmentMediaControllerBinding>inflateInternal(inflater, R.layout.media_store_fragment_media_controller, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreFragmentMediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaStoreFragmentMediaControllerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreFragmentMediaControllerBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaStoreFragmentMediaControllerBinding) bind(component, view, R.layout.media_store_fragment_media_controller);
  }
}
