/*
 * Gives typed access to an image message bubble: the image view and the loading view drawn over
 * it. inflate builds the layout and hands it to bind, and bind also accepts a tree inflated
 * elsewhere. Both children must be present, or bind throws a NullPointerException naming the one
 * it could not find.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.im.sdk.uikit.R;
import com.ralsavex.im.sdk.uikit.conservation.ZZChatVideoLoadingView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for an image bubble with its upload progress.
 */
public final class ImUikitChatMsgViewImgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final ZZChatVideoLoadingView loading;

  private ImUikitChatMsgViewImgBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView img, @NonNull ZZChatVideoLoadingView loading) {
    this.rootView = rootView;
    this.img = img;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitChatMsgViewImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches to parent; when attachToParent is true, the root is added with
   * addView, which needs a non-null parent.
   */
  @NonNull
  public static ImUikitChatMsgViewImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_uikit_chat_msg_view_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitChatMsgViewImgBinding bind(@NonNull View rootView) {
    int id;
    // The img view is checked before the loading view. Because id is updated before each lookup,
    // the error names whichever of the two is absent first.
    missingId: {
      id = R.id.img;
      SimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.loading;
      ZZChatVideoLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The image layout's root must be a FrameLayout for this cast to succeed.
      return new ImUikitChatMsgViewImgBinding((FrameLayout) rootView, img, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
