/*
 * Gives typed access to one row of the contact list: avatar, name, summary, time and unread views.
 * Both inflate methods pass the row to bind, which looks up all five children in field order. It
 * returns a binding only when each one is found, and otherwise throws a NullPointerException
 * naming the first missing id. The avatar here is a plain ImageView, unlike the SimpleDraweeView
 * avatar in the message row binding, so the row layout must declare an ImageView or a subclass at
 * contact_avatar.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Binding for one contact row: avatar, name, last message summary, time and unread badge.
 */
public final class ImUikitViewCandyContactListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactAvatar;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactSummary;

  @NonNull
  public final TextView contactTime;

  @NonNull
  public final TextView contactUnread;

  private ImUikitViewCandyContactListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView contactAvatar, @NonNull TextView contactName, @NonNull TextView contactSummary, @NonNull TextView contactTime, @NonNull TextView contactUnread) {
    this.rootView = rootView;
    this.contactAvatar = contactAvatar;
    this.contactName = contactName;
    this.contactSummary = contactSummary;
    this.contactTime = contactTime;
    this.contactUnread = contactUnread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitViewCandyContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The row is inflated against parent so it gets parent's layout params, and it is attached only
   * by the explicit addView below. That call needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ImUikitViewCandyContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_uikit_view_candy_contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitViewCandyContactListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search. If contact_time is missing, for example, the break leaves
    // R.id.contact_time in id and the message names it, even when contact_unread is missing as
    // well.
    missingId: {
      id = R.id.contact_avatar;
      ImageView contactAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactAvatar == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_summary;
      TextView contactSummary = ViewBindings.findChildViewById(rootView, id);
      if (contactSummary == null) {
        break missingId;
      }

      id = R.id.contact_time;
      TextView contactTime = ViewBindings.findChildViewById(rootView, id);
      if (contactTime == null) {
        break missingId;
      }

      id = R.id.contact_unread;
      TextView contactUnread = ViewBindings.findChildViewById(rootView, id);
      if (contactUnread == null) {
        break missingId;
      }

      // The contact row layout's root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ImUikitViewCandyContactListItemBinding((LinearLayout) rootView, contactAvatar, contactName, contactSummary, contactTime, contactUnread);
    }
    // Only a break reaches this line. It resolves the numeric id to its resource name for a
    // readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
