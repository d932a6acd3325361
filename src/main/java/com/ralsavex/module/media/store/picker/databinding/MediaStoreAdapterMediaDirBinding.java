/*
 * Declares the binding view holder for a media directory list item. It keeps the item layout, the
 * name and count texts, the cover image, and the bindable MediaDir, which a subclass turns into
 * the two texts. Until a MediaDir is set, the name is empty and the count reads 0.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.media.album.MediaDir;

public abstract class MediaStoreAdapterMediaDirBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Written only through setMediaDir, which also flags the change for rebinding.
   */
  @Bindable
  public MediaDir mMediaDir;

  public MediaStoreAdapterMediaDirBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout itemLayout, AppCompatTextView countText,
      AppCompatImageView coverImage, AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.countText = countText;
    this.coverImage = coverImage;
    this.nameText = nameText;
  }

  public abstract void setMediaDir(@Nullable MediaDir mediaDir);
}
