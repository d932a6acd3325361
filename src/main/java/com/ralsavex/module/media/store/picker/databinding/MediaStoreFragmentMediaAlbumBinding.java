package com.ralsavex.module.media.store.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.picker.R;

/** The album tab: title bar with the folder name, the files of the folder and its placeholder. */
public abstract class MediaStoreFragmentMediaAlbumBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout titleBar;

  @NonNull
  public final android.widget.ImageView titleBarClose;

  @NonNull
  public final android.widget.LinearLayout titleBarTitleContainer;

  @NonNull
  public final android.widget.TextView titleBarTitle;

  @NonNull
  public final android.widget.TextView nextStep;

  @NonNull
  public final android.widget.FrameLayout filesContainer;

  @NonNull
  public final com.ralsavex.module.media.store.base.widget.MediaStorePlaceholder contentPlaceholder;

  protected MediaStoreFragmentMediaAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout titleBar, android.widget.ImageView titleBarClose, android.widget.LinearLayout titleBarTitleContainer, android.widget.TextView titleBarTitle, android.widget.TextView nextStep, android.widget.FrameLayout filesContainer, com.ralsavex.module.media.store.base.widget.MediaStorePlaceholder contentPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.titleBarClose = titleBarClose;
    this.titleBarTitleContainer = titleBarTitleContainer;
    this.titleBarTitle = titleBarTitle;
    this.nextStep = nextStep;
    this.filesContainer = filesContainer;
    this.contentPlaceholder = contentPlaceholder;
  }

  @NonNull
  public static MediaStoreFragmentMediaAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreFragmentMediaAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaStoreFragmentMediaAlbumBinding>inflateInternal(inflater, R.layout.media_store_fragment_media_album, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreFragmentMediaAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaStoreFragmentMediaAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreFragmentMediaAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaStoreFragmentMediaAlbumBinding) bind(component, view, R.layout.media_store_fragment_media_album);
  }
}
