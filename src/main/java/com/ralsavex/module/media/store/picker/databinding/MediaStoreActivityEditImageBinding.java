/*
 * Declares the data binding view holder for the image editing screen. It keeps direct references
 * to the beautify, crop and mosaic menus, the brush container, the preview pager, the selected
 * list, the submit button, the close icon and the title bar texts, plus one bindable click
 * handler. A concrete subclass finds these views in the inflated layout and passes them through
 * the constructor. That subclass also implements setHandler, which stores the handler and
 * schedules a rebind so the click listeners follow it. Callers read the view fields after
 * inflation and set the handler before they expect clicks to reach it.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.media.store.picker.click.ImageEditListener;

public abstract class MediaStoreActivityEditImageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout beautifyMenu;

  @NonNull
  public final ImageView beautifyIcon;

  @NonNull
  public final TextView beautifyText;

  @NonNull
  public final ConstraintLayout bottomMenu;

  @NonNull
  public final LinearLayout brushContainer;

  @NonNull
  public final LinearLayout cropMenu;

  @NonNull
  public final LinearLayout mosaicMenu;

  @NonNull
  public final ViewPager2 previewContainer;

  @NonNull
  public final RecyclerView selectedContainer;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final TextView titleBarCount;

  @NonNull
  public final TextView titleBarDelete;

  /**
   * Read back through getHandler and written through setHandler, which also flags the change for
   * the next binding pass.
   */
  @Bindable
  public ImageEditListener mHandler;

  /**
   * Each view argument arrives already cast by the subclass from the array its layout scan
   * produced. The stored fields are final and marked non-null, so they hold the same views for the
   * life of the binding.
   */
  public MediaStoreActivityEditImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout beautifyMenu, ImageView beautifyIcon,
      TextView beautifyText, ConstraintLayout bottomMenu, LinearLayout brushContainer,
      ImageView brushIcon, TextView brushText, LinearLayout cropMenu, ImageView cropIcon,
      TextView cropText, LinearLayout mosaicMenu, ImageView mosaicIcon, TextView mosaicText,
      ViewPager2 previewContainer, RecyclerView selectedContainer, TextView submitBtn,
      AppCompatImageView closeIcon, ConstraintLayout titleBarContainer, TextView titleBarCount,
      TextView titleBarDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beautifyMenu = beautifyMenu;
    this.beautifyIcon = beautifyIcon;
    this.beautifyText = beautifyText;
    this.bottomMenu = bottomMenu;
    this.brushContainer = brushContainer;
    this.cropMenu = cropMenu;
    this.mosaicMenu = mosaicMenu;
    this.previewContainer = previewContainer;
    this.selectedContainer = selectedContainer;
    this.submitBtn = submitBtn;
    this.closeIcon = closeIcon;
    this.titleBarCount = titleBarCount;
    this.titleBarDelete = titleBarDelete;
  }

  /**
   * The implementation stores the value in mHandler, raises a dirty bit and requests a rebind.
   * Null is accepted and leaves every click listener detached after the next pass.
   */
  public abstract void setHandler(@Nullable ImageEditListener handler);

  @Nullable
  public ImageEditListener getHandler() {
    return mHandler;
  }
}
