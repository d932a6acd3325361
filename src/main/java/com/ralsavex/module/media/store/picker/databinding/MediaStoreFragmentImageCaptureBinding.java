package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the image capture screen: camera preview, flash and camera switch, timer and countdown,
 * shutter overlay, photo strip, album picker and option bar. It declares no variables, so nothing
 * here is bound from data.
 */
public abstract class MediaStoreFragmentImageCaptureBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final ImageView flashButton;

    @NonNull
    public final TextView timerText;

    @NonNull
    public final ImageView cameraSwitchButton;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ConstraintLayout bottomBarLayout;

    @NonNull
    public final TextView countdownText;

    @NonNull
    public final View shutterOverlay;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final RecyclerView photoList;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayoutCompat optionBar;

    @NonNull
    public final AppCompatImageView galleryButton;

    @NonNull
    public final AppCompatImageView captureButton;

    @NonNull
    public final ConstraintLayout previewLayout;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final AppCompatTextView albumNameText;

    @NonNull
    public final AppCompatImageView albumIcon;

    @NonNull
    public final ConstraintLayout albumLayout;

    @NonNull
    public final AppCompatTextView doneText;
    public static final int defaultValue = 0;

    /**
     * Takes 24 views by position and keeps 23 of them. optionLayout is accepted but has no field,
     * yet it still fixes the position of every argument after it. Arguments of the same type, such
     * as the many TextViews and ConstraintLayouts, can be swapped without any error, so the order
     * must match the caller exactly.
     */
    public MediaStoreFragmentImageCaptureBinding(Object _bindingComponent, View _root,
                                                 int _localFieldCount, ConstraintLayout rootLayout,
                                                 PreviewView previewView, ImageView flashButton,
                                                 TextView timerText, ImageView cameraSwitchButton,
                                                 View overlayView, ConstraintLayout optionLayout,
                                                 ConstraintLayout bottomBarLayout,
                                                 TextView countdownText, View shutterOverlay,
                                                 AppCompatImageView closeButton,
                                                 RecyclerView photoList, TextView titleText,
                                                 LinearLayoutCompat optionBar,
                                                 AppCompatImageView galleryButton,
                                                 AppCompatImageView captureButton,
                                                 ConstraintLayout previewLayout, TextView hintText,
                                                 TextView statusText, ImageView thumbnailImage,
                                                 AppCompatTextView albumNameText, AppCompatImageView albumIcon,
                                                 ConstraintLayout albumLayout, AppCompatTextView doneText) {
        // Every field is final and set exactly once here after the super call, so the views never
        // change for the life of this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.previewView = previewView;
        this.flashButton = flashButton;
        this.timerText = timerText;
        this.cameraSwitchButton = cameraSwitchButton;
        this.overlayView = overlayView;
        this.bottomBarLayout = bottomBarLayout;
        this.countdownText = countdownText;
        this.shutterOverlay = shutterOverlay;
        this.closeButton = closeButton;
        this.photoList = photoList;
        this.titleText = titleText;
        this.optionBar = optionBar;
        this.galleryButton = galleryButton;
        this.captureButton = captureButton;
        this.previewLayout = previewLayout;
        this.hintText = hintText;
        this.statusText = statusText;
        this.thumbnailImage = thumbnailImage;
        this.albumNameText = albumNameText;
        this.albumIcon = albumIcon;
        this.albumLayout = albumLayout;
        this.doneText = doneText;
    }
}
