package com.ralsavex.module.media.store.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.picker.R;

/** The folder list that drops over the album. */
public abstract class MediaStoreFragmentMediaDirsBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View mediaDirsBackground;

  @NonNull
  public final android.widget.LinearLayout mediaDirsContainer;

  @NonNull
  public final android.widget.LinearLayout titleBarTitleContainer;

  @NonNull
  public final android.widget.TextView titleBarTitle;

  @NonNull
  public final android.widget.ImageView titleBarClose;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView mediaDirsList;

  protected MediaStoreFragmentMediaDirsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View mediaDirsBackground, android.widget.LinearLayout mediaDirsContainer, android.widget.LinearLayout titleBarTitleContainer, android.widget.TextView titleBarTitle, android.widget.ImageView titleBarClose, androidx.recyclerview.widget.RecyclerView mediaDirsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaDirsBackground = mediaDirsBackground;
    this.mediaDirsContainer = mediaDirsContainer;
    this.titleBarTitleContainer = titleBarTitleContainer;
    this.titleBarTitle = titleBarTitle;
    this.titleBarClose = titleBarClose;
    this.mediaDirsList = mediaDirsList;
  }

  @NonNull
  public static MediaStoreFragmentMediaDirsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreFragmentMediaDirsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaStoreFragmentMediaDirsBinding>inflateInternal(inflater, R.layout.media_store_fragment_media_dirs, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreFragmentMediaDirsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaStoreFragmentMediaDirsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreFragmentMediaDirsBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaStoreFragmentMediaDirsBinding) bind(component, view, R.layout.media_store_fragment_media_dirs);
  }
}
