package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.im.sdk.uikit.temp.EmojiInputPanel;
import com.ralsavex.im.sdk.uikit.temp.MoreMsgTypePanel;
import com.ralsavex.im.sdk.uikit.temp.widget.ActivatedRotateImageView;
import com.ralsavex.uilib.emojicon.EmojiconEditText;

/**
 * Binding for the message input panel: edit text, send, voice, emoji and more buttons, and the
 * emoji and more-type panels inside their FrameLayout containers.
 */
public final class ImUikitFragmentMsgInputPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final ActivatedRotateImageView moreButton;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final ImageView voiceButton;

  @NonNull
  public final View divider;

  @NonNull
  public final EmojiInputPanel emojiPanel;

  @NonNull
  public final FrameLayout emojiContainer;

  @NonNull
  public final View panelDivider;

  @NonNull
  public final MoreMsgTypePanel moreMsgTypePanel;

  @NonNull
  public final FrameLayout moreContainer;

  @NonNull
  public final EmojiconEditText inputEditText;

  /**
   * Arguments map by name onto fields. emojiButton and voiceButton, divider and panelDivider, and
   * the two containers share types, so reordering them compiles silently yet swaps views.
   */
  public ImUikitFragmentMsgInputPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emojiButton, @NonNull ActivatedRotateImageView moreButton,
      @NonNull TextView sendButton, @NonNull ImageView voiceButton, @NonNull View divider,
      @NonNull EmojiInputPanel emojiPanel, @NonNull FrameLayout emojiContainer,
      @NonNull View panelDivider, @NonNull MoreMsgTypePanel moreMsgTypePanel,
      @NonNull ConstraintLayout inputLayout, @NonNull FrameLayout moreContainer,
      @NonNull EmojiconEditText inputEditText) {
    this.rootView = rootView;
    this.emojiButton = emojiButton;
    this.moreButton = moreButton;
    this.sendButton = sendButton;
    this.voiceButton = voiceButton;
    this.divider = divider;
    this.emojiPanel = emojiPanel;
    this.emojiContainer = emojiContainer;
    this.panelDivider = panelDivider;
    this.moreMsgTypePanel = moreMsgTypePanel;
    this.moreContainer = moreContainer;
    this.inputEditText = inputEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
