package com.ralsavex.module.media.store.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.picker.R;
import com.ralsavex.module.subsamplingscaleimageview.ZZSubsamplingScaleImageView;
import com.ralsavex.uilib.common.ProgressWheel;

/** One page of the image preview: the zoomable image and the wheel shown while it downloads. */
public abstract class MediaStoreFragmentPreviewImageBinding extends ViewDataBinding {
  @NonNull
  public final ZZSubsamplingScaleImageView previewImage;

  @NonNull
  public final ProgressWheel progressWheel;

  protected MediaStoreFragmentPreviewImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZZSubsamplingScaleImageView previewImage, ProgressWheel progressWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewImage = previewImage;
    this.progressWheel = progressWheel;
  }

  @NonNull
  public static MediaStoreFragmentPreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreFragmentPreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaStoreFragmentPreviewImageBinding>inflateInternal(inflater, R.layout.media_store_fragment_preview_image, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreFragmentPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaStoreFragmentPreviewImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreFragmentPreviewImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaStoreFragmentPreviewImageBinding) bind(component, view, R.layout.media_store_fragment_preview_image);
  }
}
