/*
 * Finds six required child views of the inflated activity_chat layout and holds them, with the
 * LinearLayout root, in one immutable object. Both inflate overloads create the layout and
 * delegate to bind. bind checks each id in turn and either builds the binding or throws, naming
 * the first view it could not find. The fields are set once in the private constructor, so bind is
 * the only way to get an instance.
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
import com.welbelix.supermancall.features.im.chat.order.HomePickupOrderInfoView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the one-to-one chat page: status bar spacer, back and title, the pickup-order card and the two fragment containers.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView textView;

  @NonNull
  public final HomePickupOrderInfoView homePickupOrderInfo;

  @NonNull
  public final FrameLayout fragmentContainerMsgList;

  @NonNull
  public final FrameLayout fragmentContainerMsgInputPanel;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull View fakeStatusBar, @NonNull TextView btnBack, @NonNull TextView textView, @NonNull HomePickupOrderInfoView homePickupOrderInfo, @NonNull FrameLayout fragmentContainerMsgList, @NonNull FrameLayout fragmentContainerMsgInputPanel) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.btnBack = btnBack;
    this.textView = textView;
    this.homePickupOrderInfo = homePickupOrderInfo;
    this.fragmentContainerMsgList = fragmentContainerMsgList;
    this.fragmentContainerMsgInputPanel = fragmentContainerMsgInputPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params. Attaching is done by hand below so that the layout's own root can be returned
    // and bound.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // A true attachToParent needs a non-null parent, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. Breaking out of this block therefore leaves id
    // set to the first view not found, and the code after the block can name it.
    missingId: {
      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.home_pickup_order_info;
      HomePickupOrderInfoView homePickupOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (homePickupOrderInfo == null) {
        break missingId;
      }

      id = R.id.fragment_container_msg_list;
      FrameLayout fragmentContainerMsgList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerMsgList == null) {
        break missingId;
      }

      id = R.id.fragment_container_msg_input_panel;
      FrameLayout fragmentContainerMsgInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerMsgInputPanel == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityChatBinding((LinearLayout) rootView, fakeStatusBar, btnBack, textView, homePickupOrderInfo, fragmentContainerMsgList, fragmentContainerMsgInputPanel);
    }
    // Reached only when a lookup failed. If btn_back were absent, the message would end in
    // id/btn_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
