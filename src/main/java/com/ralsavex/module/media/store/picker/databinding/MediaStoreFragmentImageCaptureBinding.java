/*
 * Gives typed access to the views of the capture layout, from the CameraX PreviewView and the
 * focus point view to the RecyclerView of photos and the close and submit controls. An instance
 * comes from inflating R.layout.media_store_fragment_image_capture or from binding a root view
 * already inflated from that layout. The inflate overloads end in inflateInternal and the bind
 * overloads in the base bind, both with DataBindingUtil's default component unless one is passed.
 * The constructor is protected, so only subclasses and classes in this package can build
 * instances, passing all 25 views in the declared parameter order.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.picker.R;

/** The photo tab: camera preview with its focus mark, title bar, template sample and the bottom bar with the shutter and the taken photos. */
public abstract class MediaStoreFragmentImageCaptureBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bottomBarLayout;

  /**
   * A CameraX PreviewView, which shows a camera preview stream once a preview use case is
   * connected to it.
   */
  @NonNull
  public final androidx.camera.view.PreviewView cameraPreview;

  @NonNull
  public final android.view.View focusPointView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout titleBarContainer;

  @NonNull
  public final android.widget.ImageView albumIcon;

  @NonNull
  public final android.widget.TextView titleBarText;

  @NonNull
  public final android.widget.LinearLayout switchButtonContainer;

  @NonNull
  public final android.widget.ImageView galleryButton;

  @NonNull
  public final android.widget.TextView descriptionText;

  @NonNull
  public final android.widget.ImageView flashButton;

  @NonNull
  public final android.widget.ImageView captureButton;

  @NonNull
  public final android.widget.TextView timerText;

  @NonNull
  public final android.widget.LinearLayout templateSample;

  @NonNull
  public final android.widget.TextView templateSampleDes;

  @NonNull
  public final android.widget.ImageView thumbnailImage;

  @NonNull
  public final android.widget.TextView templateSampleBottomText;

  @NonNull
  public final android.widget.TextView tips;

  @NonNull
  public final android.widget.ImageView cameraTemplateRecommendArea;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bottomLayoutContent;

  @NonNull
  public final android.widget.FrameLayout selectedContainer;

  /**
   * A RecyclerView shows items only after a layout manager and an adapter have been set on it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView photoList;

  @NonNull
  public final android.view.View overlayView;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.ImageView closeButton;

  @NonNull
  public final android.widget.TextView submitButton;

  /**
   * Each of the 25 view arguments is stored in the final field of the same name, so the caller has
   * to supply them in exactly this order; passing two views of the same type in swapped positions
   * would compile and bind the wrong ones.
   */
  protected MediaStoreFragmentImageCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout bottomBarLayout, androidx.camera.view.PreviewView cameraPreview, android.view.View focusPointView, androidx.constraintlayout.widget.ConstraintLayout titleBarContainer, android.widget.ImageView albumIcon, android.widget.TextView titleBarText, android.widget.LinearLayout switchButtonContainer, android.widget.ImageView galleryButton, android.widget.TextView descriptionText, android.widget.ImageView flashButton, android.widget.ImageView captureButton, android.widget.TextView timerText, android.widget.LinearLayout templateSample, android.widget.TextView templateSampleDes, android.widget.ImageView thumbnailImage, android.widget.TextView templateSampleBottomText, android.widget.TextView tips, android.widget.ImageView cameraTemplateRecommendArea, androidx.constraintlayout.widget.ConstraintLayout bottomLayoutContent, android.widget.FrameLayout selectedContainer, androidx.recyclerview.widget.RecyclerView photoList, android.view.View overlayView, android.widget.TextView titleText, android.widget.ImageView closeButton, android.widget.TextView submitButton) {
    // _localFieldCount tells the base class how many observable fields it must track for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarLayout = bottomBarLayout;
    this.cameraPreview = cameraPreview;
    this.focusPointView = focusPointView;
    this.titleBarContainer = titleBarContainer;
    this.albumIcon = albumIcon;
    this.titleBarText = titleBarText;
    this.switchButtonContainer = switchButtonContainer;
    this.galleryButton = galleryButton;
    this.descriptionText = descriptionText;
    this.flashButton = flashButton;
    this.captureButton = captureButton;
    this.timerText = timerText;
    this.templateSample = templateSample;
    this.templateSampleDes = templateSampleDes;
    this.thumbnailImage = thumbnailImage;
    this.templateSampleBottomText = templateSampleBottomText;
    this.tips = tips;
    this.cameraTemplateRecommendArea = cameraTemplateRecommendArea;
    this.bottomLayoutContent = bottomLayoutContent;
    this.selectedContainer = selectedContainer;
    this.photoList = photoList;
    this.overlayView = overlayView;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.submitButton = submitButton;
  }

  @NonNull
  public static MediaStoreFragmentImageCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component from DataBindingUtil.getDefaultComponent(), the same way every
    // other overload here does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreFragmentImageCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters, which is the usual choice inside a fragment's view creation.
    return ViewDataBinding.<MediaStoreFragmentImageCaptureBinding>inflateInternal(inflater, R.layout.media_store_fragment_image_capture, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreFragmentImageCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from XML are not resolved until
    // the view is added to a parent.
    return inflate(inflater, null, false);
  }

  public static MediaStoreFragmentImageCaptureBinding bind(@NonNull View view) {
    // Uses the default component that the inflate overloads also use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreFragmentImageCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated media_store_fragment_image_capture layout for the cast
    // to this type to hold.
    return (MediaStoreFragmentImageCaptureBinding) bind(component, view, R.layout.media_store_fragment_image_capture);
  }
}
