/*
 * Declares the binding view holder for the video preview screen, keeping the preview pager, the
 * close icon and the submit text. A concrete subclass supplies them from the inflated layout.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class MediaStoreActivityPreviewVideoBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 previewPager;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final TextView submitText;

  public MediaStoreActivityPreviewVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager2 previewPager, AppCompatImageView closeIcon,
      ConstraintLayout titleBarContainer, TextView submitText) {
    // Each field is final and set once from the subclass's scan.
    super(_bindingComponent, _root, _localFieldCount);
    this.previewPager = previewPager;
    this.closeIcon = closeIcon;
    this.submitText = submitText;
  }
}
