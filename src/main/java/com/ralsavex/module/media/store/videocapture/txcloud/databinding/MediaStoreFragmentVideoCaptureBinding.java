/*
 * Holds typed references to the video-capture screen's views: the title bar and its close button,
 * the recording time and progress, the camera and torch switches, the record button, the
 * delete-clip and next-step actions, and the video preview. inflate builds the layout and
 * delegates to bind, which resolves each view by id under the root and passes them all to the
 * constructor. getRoot then returns that same root for display.
 */
package com.ralsavex.module.media.store.videocapture.txcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ralsavex.module.media.store.picker.business.videocapture.view.RecordProgressView;
import com.ralsavex.module.media.store.picker.business.videocapture.view.RecordVideoButton;
import com.ralsavex.module.media.store.picker.R;

public final class MediaStoreFragmentVideoCaptureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView titleBarClose;

  @NonNull
  public final ConstraintLayout titleBarContainer;

  @NonNull
  public final TextView recordTime;

  @NonNull
  public final RecordProgressView recordProgress;

  @NonNull
  public final LinearLayout cameraSettingContainer;

  @NonNull
  public final AppCompatTextView textSwitchCamera;

  @NonNull
  public final AppCompatTextView textSwitchTorch;

  @NonNull
  public final RecordVideoButton recordVideoBtn;

  @NonNull
  public final TextView deleteVideoClip;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final TXCloudVideoView videoView;

  /**
   * Only stores the references it is given; bind is the path that performs the id lookups and
   * calls this.
   */
  public MediaStoreFragmentVideoCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView titleBarClose,
      @NonNull ConstraintLayout titleBarContainer,
      @NonNull TextView recordTime,
      @NonNull RecordProgressView recordProgress,
      @NonNull LinearLayout cameraSettingContainer,
      @NonNull AppCompatTextView textSwitchCamera,
      @NonNull AppCompatTextView textSwitchTorch,
      @NonNull RecordVideoButton recordVideoBtn,
      @NonNull TextView deleteVideoClip,
      @NonNull TextView nextStep,
      @NonNull TXCloudVideoView videoView) {
    this.rootView = rootView;
    this.titleBarClose = titleBarClose;
    this.titleBarContainer = titleBarContainer;
    this.recordTime = recordTime;
    this.recordProgress = recordProgress;
    this.cameraSettingContainer = cameraSettingContainer;
    this.textSwitchCamera = textSwitchCamera;
    this.textSwitchTorch = textSwitchTorch;
    this.recordVideoBtn = recordVideoBtn;
    this.deleteVideoClip = deleteVideoClip;
    this.nextStep = nextStep;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same root view that bind received.
    return rootView;
  }

  @NonNull
  public static MediaStoreFragmentVideoCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that the returned view is the layout root rather than
    // the parent. When attaching is requested, the root is added by hand, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.media_store_fragment_video_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaStoreFragmentVideoCaptureBinding bind(@NonNull View rootView) {
    // The root is cast to ConstraintLayout, so the layout's top element must be one or this throws
    // ClassCastException; each child is searched for by id anywhere under the root.
    return new MediaStoreFragmentVideoCaptureBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.title_bar_close),
        rootView.findViewById(R.id.title_bar_container),
        rootView.findViewById(R.id.record_time),
        rootView.findViewById(R.id.record_progress),
        rootView.findViewById(R.id.camera_setting_container),
        rootView.findViewById(R.id.text_switch_camera),
        rootView.findViewById(R.id.text_switch_torch),
        rootView.findViewById(R.id.record_video_btn),
        rootView.findViewById(R.id.delete_video_clip),
        rootView.findViewById(R.id.next_step),
        rootView.findViewById(R.id.video_view));
  }
}
