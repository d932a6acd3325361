/*
 * Declares the binding view holder for the image preview screen. It keeps references to the
 * preview pager, the selected list, the submit button, the title bar checkbox, the close icon and
 * the select container. It has no bindable variables: a concrete subclass finds the views in the
 * inflated layout and passes them in, and callers then use the fields directly.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class MediaStoreActivityPreviewImageBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 previewContainer;

  @NonNull
  public final RecyclerView selectedContainer;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TextView titleBarCheckbox;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final LinearLayoutCompat titleBarSelectContainer;

  /**
   * Each view comes cast from the subclass's layout scan. The fields are final, so they stay fixed
   * for the life of the binding.
   */
  public MediaStoreActivityPreviewImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager2 previewContainer, RecyclerView selectedContainer,
      TextView submitBtn, TextView titleBarCheckbox, AppCompatImageView closeIcon,
      TextView titleBarSelect, LinearLayoutCompat titleBarSelectContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewContainer = previewContainer;
    this.selectedContainer = selectedContainer;
    this.submitBtn = submitBtn;
    this.titleBarCheckbox = titleBarCheckbox;
    this.closeIcon = closeIcon;
    this.titleBarSelectContainer = titleBarSelectContainer;
  }
}
