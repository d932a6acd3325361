package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.im.sdk.uikit.R;
import com.ralsavex.uilib.emojicon.EmojiconTextView;

import java.util.Objects;

/**
 * Binding for a layout whose root is an EmojiconTextView, so rootView and text are one object.
 * Inflate throws ClassCastException if that root type changes.
 */
public final class ImUikitChatMsgViewTextBinding implements ViewBinding {
  @NonNull
  public final EmojiconTextView rootView;

  @NonNull
  public final EmojiconTextView text;

  public ImUikitChatMsgViewTextBinding(@NonNull EmojiconTextView rootView,
      @NonNull EmojiconTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitChatMsgViewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so parent must be non-null whenever attachToParent is
    // true.
    View view = inflater.inflate(R.layout.im_uikit_chat_msg_view_text, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }

    Objects.requireNonNull(view, "rootView");
    // The layout's root view is the text view itself
    EmojiconTextView text = (EmojiconTextView) view;

    return new ImUikitChatMsgViewTextBinding(text, text);
  }
}
