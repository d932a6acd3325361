package com.ralsavex.module.media.store.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.picker.R;

/** The row of selected files. */
public abstract class MediaStoreFragmentMediaSelectedBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView selectedList;

  protected MediaStoreFragmentMediaSelectedBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView selectedList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedList = selectedList;
  }

  @NonNull
  public static MediaStoreFragmentMediaSelectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreFragmentMediaSelectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaStoreFragmentMediaSelectedBinding>inflateInternal(inflater, R.layout.media_store_fragment_media_selected, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreFragmentMediaSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaStoreFragmentMediaSelectedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreFragmentMediaSelectedBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaStoreFragmentMediaSelectedBinding) bind(component, view, R.layout.media_store_fragment_media_selected);
  }
}
