/*
 * Gives typed access to the consultation message list, a single RecyclerView under a FrameLayout
 * root. Each inflate overload ends in bind, which needs the RecyclerView at chat_messages. If it
 * is missing, bind throws a NullPointerException naming that id. It uses the same id as the
 * one-to-one list binding, but reads it from its own layout.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralsavex.im.sdk.uikit.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the consultation message list: a RecyclerView of messages.
 */
public final class ImUikitFragmentConversationMsgListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView chatMessages;

  private ImUikitFragmentConversationMsgListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView chatMessages) {
    this.rootView = rootView;
    this.chatMessages = chatMessages;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitFragmentConversationMsgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout takes its params from parent but is not attached during inflation. addView attaches
   * it when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static ImUikitFragmentConversationMsgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_uikit_fragment_conversation_msg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitFragmentConversationMsgListBinding bind(@NonNull View rootView) {
    int id;
    // This is the only required view, so a failed lookup always reports R.id.chat_messages.
    missingId: {
      id = R.id.chat_messages;
      RecyclerView chatMessages = ViewBindings.findChildViewById(rootView, id);
      if (chatMessages == null) {
        break missingId;
      }

      // The consultation list layout's root must be a FrameLayout for this cast to succeed.
      return new ImUikitFragmentConversationMsgListBinding((FrameLayout) rootView, chatMessages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
