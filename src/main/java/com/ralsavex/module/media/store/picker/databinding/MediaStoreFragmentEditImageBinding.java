/*
 * Gives typed access to the image edit screen: a CropImageView and a MediaStoreMosaicView for the
 * picture, a rotate button, and a bar with close, title and submit controls. Instances come from
 * inflating R.layout.media_store_fragment_edit_image or from binding a view already inflated from
 * that layout. The inflate overloads end in inflateInternal and the bind overloads in the base
 * bind, both with DataBindingUtil's default component unless one is passed.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import com.ralsavex.module.media.store.picker.R;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.edmodo.cropper.CropImageView;
import com.ralsavex.module.media.store.base.widget.MediaStoreMosaicView;

public abstract class MediaStoreFragmentEditImageBinding extends ViewDataBinding {
    @NonNull
    public final CropImageView cropContent;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MediaStoreMosaicView mosaicContent;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppCompatImageView submitButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView rotateButton;
    public static final int defaultValue = 0;

    /**
     * The subclass passes slots 1, 0, 2, 4, 6, 5 and 3 in this parameter order, so reordering the
     * parameters swaps which view each field holds.
     */
    public MediaStoreFragmentEditImageBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, CropImageView cropContent,
                                              ConstraintLayout rootLayout,
                                              MediaStoreMosaicView mosaicContent,
                                              AppCompatImageView closeButton,
                                              AppCompatImageView submitButton, TextView titleText,
                                              ImageView rotateButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropContent = cropContent;
        this.rootLayout = rootLayout;
        this.mosaicContent = mosaicContent;
        this.closeButton = closeButton;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.rotateButton = rotateButton;
    }

  /**
   * Delegates with the component from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static MediaStoreFragmentEditImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreFragmentEditImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only provides
    // layout parameters.
    return ViewDataBinding.<MediaStoreFragmentEditImageBinding>inflateInternal(inflater, R.layout.media_store_fragment_edit_image, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreFragmentEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  public static MediaStoreFragmentEditImageBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreFragmentEditImageBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated media_store_fragment_edit_image layout for the cast to
    // hold.
    return (MediaStoreFragmentEditImageBinding) bind(component, view, R.layout.media_store_fragment_edit_image);
  }
}
