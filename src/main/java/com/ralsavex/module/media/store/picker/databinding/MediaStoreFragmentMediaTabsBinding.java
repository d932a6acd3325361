package com.ralsavex.module.media.store.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.picker.R;

/** The picker's bottom tab bar: album, photo and video tabs over a fixed indicator. */
public abstract class MediaStoreFragmentMediaTabsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout tabContainer;

  @NonNull
  public final android.widget.FrameLayout mediaPicker;

  @NonNull
  public final android.widget.TextView mediaPickerTab;

  @NonNull
  public final android.widget.FrameLayout imageCapture;

  @NonNull
  public final android.widget.TextView imageCaptureTab;

  @NonNull
  public final android.widget.FrameLayout videoCapture;

  @NonNull
  public final android.widget.TextView videoCaptureTab;

  @NonNull
  public final android.view.View indicator;

  protected MediaStoreFragmentMediaTabsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout tabContainer, android.widget.FrameLayout mediaPicker, android.widget.TextView mediaPickerTab, android.widget.FrameLayout imageCapture, android.widget.TextView imageCaptureTab, android.widget.FrameLayout videoCapture, android.widget.TextView videoCaptureTab, android.view.View indicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabContainer = tabContainer;
    this.mediaPicker = mediaPicker;
    this.mediaPickerTab = mediaPickerTab;
    this.imageCapture = imageCapture;
    this.imageCaptureTab = imageCaptureTab;
    this.videoCapture = videoCapture;
    this.videoCaptureTab = videoCaptureTab;
    this.indicator = indicator;
  }

  @NonNull
  public static MediaStoreFragmentMediaTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreFragmentMediaTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaStoreFragmentMediaTabsBinding>inflateInternal(inflater, R.layout.media_store_fragment_media_tabs, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreFragmentMediaTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaStoreFragmentMediaTabsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreFragmentMediaTabsBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaStoreFragmentMediaTabsBinding) bind(component, view, R.layout.media_store_fragment_media_tabs);
  }
}
