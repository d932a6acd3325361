/*
 * Gives typed access to one chat message row: the time label, avatar, the frame that hosts the
 * message bubble, and the send and delivery status views. Both inflate overloads pass the inflated
 * row to bind, which looks up all five children by id and throws a NullPointerException naming the
 * first one it cannot find. When the avatar or send status view is declared as another class in
 * the layout, the assignment in bind fails with ClassCastException, because the lookup's generic
 * result is cast at each local.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.im.sdk.uikit.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for one chat message row: time, avatar, the bubble container and the send and delivery states.
 */
public final class ImUikitChatMsgViewContainerBinding implements ViewBinding {
  /**
   * The row's top view, exposed through getRoot; a list adapter would hand this to its holder.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView time;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final FrameLayout msgContainer;

  @NonNull
  public final SimpleDraweeView sendStatus;

  @NonNull
  public final TextView deliveryStatus;

  private ImUikitChatMsgViewContainerBinding(@NonNull LinearLayout rootView, @NonNull TextView time, @NonNull SimpleDraweeView avatar, @NonNull FrameLayout msgContainer, @NonNull SimpleDraweeView sendStatus, @NonNull TextView deliveryStatus) {
    this.rootView = rootView;
    this.time = time;
    this.avatar = avatar;
    this.msgContainer = msgContainer;
    this.sendStatus = sendStatus;
    this.deliveryStatus = deliveryStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitChatMsgViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. The row is added to parent afterwards,
   * and only when attachToParent is true, in which case parent must be non-null.
   */
  @NonNull
  public static ImUikitChatMsgViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_uikit_chat_msg_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitChatMsgViewContainerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view being searched for. A break out of the labelled block therefore
    // leaves the missing view's id in place for the message below, checked in the order time,
    // avatar, msg_container, send_status, delivery_status.
    missingId: {
      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.msg_container;
      FrameLayout msgContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgContainer == null) {
        break missingId;
      }

      id = R.id.send_status;
      SimpleDraweeView sendStatus = ViewBindings.findChildViewById(rootView, id);
      if (sendStatus == null) {
        break missingId;
      }

      id = R.id.delivery_status;
      TextView deliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStatus == null) {
        break missingId;
      }

      // This cast requires the row layout's root to be a LinearLayout.
      return new ImUikitChatMsgViewContainerBinding((LinearLayout) rootView, time, avatar, msgContainer, sendStatus, deliveryStatus);
    }
    // Reached only after a break. The resource name, for example one ending in id/delivery_status,
    // makes the failing layout easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
