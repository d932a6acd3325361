package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Base binding for the image preview screen. It declares no variables and only holds references to
 * views.
 */
public abstract class MediaStoreActivityPreviewImageBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 previewPager;

  @NonNull
  public final RecyclerView selectedList;

  @NonNull
  public final TextView titleBarCount;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final LinearLayoutCompat selectContainer;

  /**
   * The parameter order must match the casts in the Impl constructor.
   */
  public MediaStoreActivityPreviewImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager2 previewPager, RecyclerView selectedList,
      TextView titleBarCount, TextView submitText, AppCompatImageView closeIcon,
      TextView titleBarSelect, LinearLayoutCompat selectContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewPager = previewPager;
    this.selectedList = selectedList;
    this.titleBarCount = titleBarCount;
    this.submitText = submitText;
    this.closeIcon = closeIcon;
    this.selectContainer = selectContainer;
  }
}
