/*
 * Declares the binding view holder for one adapter item that shows a thumbnail image and a focus
 * mark view. A subclass supplies both views from the inflated layout.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class MediaStoreAdapterEditImageSelectedBinding extends ViewDataBinding {
  @NonNull
  public final View focusMark;

  @NonNull
  public final AppCompatImageView imageThumb;

  public MediaStoreAdapterEditImageSelectedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View focusMark, AppCompatImageView imageThumb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.focusMark = focusMark;
    this.imageThumb = imageThumb;
  }
}
