package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout whose root is a RecyclerView. getRoot returns rootView, and messageList is
 * stored separately.
 */
public final class ImUikitFragmentConversationMsgListBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView messageList;

  public ImUikitFragmentConversationMsgListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView messageList) {
    this.rootView = rootView;
    this.messageList = messageList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
