/*
 * Gives typed access to a video message bubble: the preview image, the loading view, and the size
 * and length labels. inflate creates the layout and hands it to bind, the common path for fresh
 * and already inflated trees. bind looks up preview_img, loading, video_size and video_length in
 * that order and throws a NullPointerException naming the first one absent. It shares the loading
 * view class with the image bubble binding, so the layout must declare that exact class at the
 * loading id.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.im.sdk.uikit.R;
import com.ralsavex.im.sdk.uikit.conservation.ZZChatVideoLoadingView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for a video bubble: thumbnail, play or upload progress, size and length.
 */
public final class ImUikitChatMsgViewVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView previewImg;

  @NonNull
  public final ZZChatVideoLoadingView loading;

  @NonNull
  public final TextView videoSize;

  @NonNull
  public final TextView videoLength;

  private ImUikitChatMsgViewVideoBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView previewImg, @NonNull ZZChatVideoLoadingView loading, @NonNull TextView videoSize, @NonNull TextView videoLength) {
    this.rootView = rootView;
    this.previewImg = previewImg;
    this.loading = loading;
    this.videoSize = videoSize;
    this.videoLength = videoLength;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitChatMsgViewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only for layout params. Attaching happens after inflation, and only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ImUikitChatMsgViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_uikit_chat_msg_view_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitChatMsgViewVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup. If video_size is missing, for example, the break leaves
    // R.id.video_size in id and the error message names it.
    missingId: {
      id = R.id.preview_img;
      SimpleDraweeView previewImg = ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.loading;
      ZZChatVideoLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.video_size;
      TextView videoSize = ViewBindings.findChildViewById(rootView, id);
      if (videoSize == null) {
        break missingId;
      }

      id = R.id.video_length;
      TextView videoLength = ViewBindings.findChildViewById(rootView, id);
      if (videoLength == null) {
        break missingId;
      }

      // The video layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new ImUikitChatMsgViewVideoBinding((FrameLayout) rootView, previewImg, loading, videoSize, videoLength);
    }
    // Reached only through a break; it resolves the id's resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
