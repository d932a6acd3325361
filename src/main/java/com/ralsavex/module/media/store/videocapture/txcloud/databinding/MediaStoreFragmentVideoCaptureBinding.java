package com.ralsavex.module.media.store.videocapture.txcloud.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ralsavex.module.media.store.picker.business.videocapture.view.RecordProgressView;
import com.ralsavex.module.media.store.picker.business.videocapture.view.RecordVideoButton;

/**
 * View binding for the video capture screen; every stored field is non-null and refers to a view
 * inside rootView.
 */
public final class MediaStoreFragmentVideoCaptureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView captureHint;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final AppCompatImageView flashButton;

  @NonNull
  public final RecordVideoButton recordButton;

  @NonNull
  public final ConstraintLayout previewContainer;

  @NonNull
  public final RecordProgressView progressView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TXCloudVideoView videoView;

  /**
   * Parameter order differs from field order, and several parameters share a type. Swapping
   * timeText and titleText, or cancelText and confirmText, still compiles but binds the wrong
   * views.
   */
  public MediaStoreFragmentVideoCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout captureContainer, @NonNull LinearLayout controlsContainer,
      @NonNull TextView timeText, @NonNull TextView titleText,
      @NonNull RecordProgressView progressView, @NonNull AppCompatTextView captureHint,
      @NonNull RecordVideoButton recordButton, @NonNull TextView cancelText,
      @NonNull TextView confirmText, @NonNull AppCompatImageView flashButton,
      @NonNull ConstraintLayout previewContainer, @NonNull TXCloudVideoView videoView) {
    this.rootView = rootView;
    this.captureHint = captureHint;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.controlsContainer = controlsContainer;
    this.flashButton = flashButton;
    this.recordButton = recordButton;
    this.previewContainer = previewContainer;
    this.progressView = progressView;
    this.timeText = timeText;
    this.titleText = titleText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same ConstraintLayout passed as the first constructor argument.
    return rootView;
  }
}
