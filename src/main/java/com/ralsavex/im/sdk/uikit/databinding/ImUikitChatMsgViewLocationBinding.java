/*
 * Gives typed access to a location message bubble: the two text views for place name and address,
 * and the preview image. Each inflate overload ends in bind, the one path that checks the tree.
 * bind finds name, info and preview_img in that order and returns a binding only when all three
 * exist. Otherwise it throws a NullPointerException carrying the missing view's resource name.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for a location bubble: place name, address and preview map.
 */
public final class ImUikitChatMsgViewLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView info;

  @NonNull
  public final SimpleDraweeView previewImg;

  private ImUikitChatMsgViewLocationBinding(@NonNull LinearLayout rootView, @NonNull TextView name, @NonNull TextView info, @NonNull SimpleDraweeView previewImg) {
    this.rootView = rootView;
    this.name = name;
    this.info = info;
    this.previewImg = previewImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitChatMsgViewLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout takes its params from parent without being attached during inflation. The explicit
   * addView for attachToParent true needs parent to be non-null.
   */
  @NonNull
  public static ImUikitChatMsgViewLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_uikit_chat_msg_view_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitChatMsgViewLocationBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor and jumps to the error path, carrying the id last assigned. If
    // info is missing, for example, id is R.id.info and the message names it.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.preview_img;
      SimpleDraweeView previewImg = ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      // The location layout's root must be a LinearLayout, or this cast throws.
      return new ImUikitChatMsgViewLocationBinding((LinearLayout) rootView, name, info, previewImg);
    }
    // The name lookup goes through the root's Resources, so the message shows the id's name rather
    // than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
