/*
 * Gives typed access to the simple chat page's views: the head bar with its back and name views,
 * and the two containers that hold the message list and the input panel. Both inflate methods pass
 * the inflated tree to bind, and so does any caller that already has the tree. bind looks up each
 * required child by id and builds the binding only when all five are found. A missing child ends
 * the lookup at its id and throws a NullPointerException that names that id.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralsavex.im.sdk.uikit.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the simple chat page: the head bar with back and the peer's name, and the two fragment containers for the message list and the input panel.
 */
public final class ImUikitActivitySimpleChatBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headBar;

  @NonNull
  public final TextView backIcon;

  @NonNull
  public final TextView chatUserName;

  @NonNull
  public final FrameLayout msgListFragmentContainer;

  @NonNull
  public final FrameLayout msgInputFragmentContainer;

  private ImUikitActivitySimpleChatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headBar, @NonNull TextView backIcon, @NonNull TextView chatUserName, @NonNull FrameLayout msgListFragmentContainer, @NonNull FrameLayout msgInputFragmentContainer) {
    this.rootView = rootView;
    this.headBar = headBar;
    this.backIcon = backIcon;
    this.chatUserName = chatUserName;
    this.msgListFragmentContainer = msgListFragmentContainer;
    this.msgInputFragmentContainer = msgInputFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitActivitySimpleChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent, so its root gets layout params from parent, but the
   * inflater is never told to attach it. Attaching separately keeps the returned view the layout
   * root rather than parent. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static ImUikitActivitySimpleChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_uikit_activity_simple_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitActivitySimpleChatBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break id still holds the view that was not
    // found. Views are checked from head_bar down to msg_input_fragment_container, and only the
    // first missing one is reported.
    missingId: {
      id = R.id.head_bar;
      LinearLayout headBar = ViewBindings.findChildViewById(rootView, id);
      if (headBar == null) {
        break missingId;
      }

      id = R.id.back_icon;
      TextView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.chat_user_name;
      TextView chatUserName = ViewBindings.findChildViewById(rootView, id);
      if (chatUserName == null) {
        break missingId;
      }

      id = R.id.msg_list_fragment_container;
      FrameLayout msgListFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgListFragmentContainer == null) {
        break missingId;
      }

      id = R.id.msg_input_fragment_container;
      FrameLayout msgInputFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgInputFragmentContainer == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ImUikitActivitySimpleChatBinding((LinearLayout) rootView, headBar, backIcon, chatUserName, msgListFragmentContainer, msgInputFragmentContainer);
    }
    // Only a break reaches this line. It turns the numeric id into its resource name, such as one
    // ending in id/back_icon, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
