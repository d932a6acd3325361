package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.uilib.view.ExcludeFontPaddingTextView;

/**
 * Holds the views of one chat message container: avatar, message text, picture, time text and a
 * content frame. Each argument is stored as given, and getRoot returns rootView, never a child.
 */
public final class ImUikitChatMsgViewContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final ExcludeFontPaddingTextView messageText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final SimpleDraweeView picture;

  @NonNull
  public final TextView timeText;

  public ImUikitChatMsgViewContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull ExcludeFontPaddingTextView messageText,
      @NonNull FrameLayout contentFrame, @NonNull SimpleDraweeView picture,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.messageText = messageText;
    this.contentFrame = contentFrame;
    this.picture = picture;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
