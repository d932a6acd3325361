/*
 * Binds the activity_faq_chat_logs layout: the LinearLayout root plus the fake_status_bar view, an
 * ImageView and a FrameLayout, each found by id. inflate produces the view, and bind either
 * returns a fully populated binding or throws, naming the view it could not find.
 */
package com.welbelix.supermancall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbelix.supermancall.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the past-consultations page: status bar spacer, back and the list container.
 */
public final class ActivityFaqChatLogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The fields are final and only this private constructor sets them, when bind calls it.
   */
  private ActivityFaqChatLogsBinding(@NonNull LinearLayout rootView, @NonNull View fakeStatusBar, @NonNull ImageView imageView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.imageView = imageView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaqChatLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqChatLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.activity_faq_chat_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqChatLogsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is recorded before its lookup. On a break, id holds the one that failed, for example
    // R.id.frameLayout when only that view is absent.
    missingId: {
      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new ActivityFaqChatLogsBinding((LinearLayout) rootView, fakeStatusBar, imageView, frameLayout);
    }
    // getResourceName turns the failing id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
