package com.ralsavex.module.media.store.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.picker.R;

/** The grid of a folder's files. */
public abstract class MediaStoreFragmentMediaFilesBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView filesList;

  protected MediaStoreFragmentMediaFilesBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView filesList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filesList = filesList;
  }

  @NonNull
  public static MediaStoreFragmentMediaFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreFragmentMediaFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaStoreFragmentMediaFilesBinding>inflateInternal(inflater, R.layout.media_store_fragment_media_files, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreFragmentMediaFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaStoreFragmentMediaFilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreFragmentMediaFilesBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaStoreFragmentMediaFilesBinding) bind(component, view, R.layout.media_store_fragment_media_files);
  }
}
