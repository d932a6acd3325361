/*
 * Looks up six required child views of the inflated activity_faq_chat layout and bundles them with
 * the LinearLayout root in an immutable binding. Both inflate overloads end in bind. bind checks
 * the ids in order and throws on the first one it cannot find, so a returned binding has every
 * field set.
 */
package com.welbelix.supermancall.databinding;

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
import com.welbelix.supermancall.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the FAQ chat page: status bar spacer, close, end-consultation, the connection warning and the message-list and consult containers.
 */
public final class ActivityFaqChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final TextView endConsultation;

  @NonNull
  public final TextView connectionLost;

  @NonNull
  public final FrameLayout containerMsgList;

  @NonNull
  public final FrameLayout containerConsult;

  /**
   * Private, and reached only through bind once all six lookups have succeeded.
   */
  private ActivityFaqChatBinding(@NonNull LinearLayout rootView, @NonNull View fakeStatusBar, @NonNull TextView closeBtn, @NonNull TextView endConsultation, @NonNull TextView connectionLost, @NonNull FrameLayout containerMsgList, @NonNull FrameLayout containerConsult) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.closeBtn = closeBtn;
    this.endConsultation = endConsultation;
    this.connectionLost = connectionLost;
    this.containerMsgList = containerMsgList;
    this.containerConsult = containerConsult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the result.
   */
  @NonNull
  public static ActivityFaqChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_faq_chat, parent, false);
    // When true, this needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqChatBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block leaves id holding the last id tried, which is the one that was not
    // found.
    missingId: {
      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.close_btn;
      TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.end_consultation;
      TextView endConsultation = ViewBindings.findChildViewById(rootView, id);
      if (endConsultation == null) {
        break missingId;
      }

      // connection_lost is required like the other views, so a layout without it fails here rather
      // than later when the view is used.
      id = R.id.connection_lost;
      TextView connectionLost = ViewBindings.findChildViewById(rootView, id);
      if (connectionLost == null) {
        break missingId;
      }

      id = R.id.container_msg_list;
      FrameLayout containerMsgList = ViewBindings.findChildViewById(rootView, id);
      if (containerMsgList == null) {
        break missingId;
      }

      id = R.id.container_consult;
      FrameLayout containerConsult = ViewBindings.findChildViewById(rootView, id);
      if (containerConsult == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new ActivityFaqChatBinding((LinearLayout) rootView, fakeStatusBar, closeBtn, endConsultation, connectionLost, containerMsgList, containerConsult);
    }
    // For an absent close_btn, the message ends in id/close_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
