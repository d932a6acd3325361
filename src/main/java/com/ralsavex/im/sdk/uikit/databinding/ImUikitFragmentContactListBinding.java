/*
 * Gives typed access to the contact list screen: a pull-to-refresh container and the RecyclerView
 * of contacts. inflate produces the layout and passes it to bind, as does any caller with an
 * existing tree. bind looks up the refresh layout and then the list, and builds the binding only
 * when both are found. It throws a NullPointerException naming the first id missing.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralsavex.im.sdk.uikit.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the contact list: a RecyclerView inside a SwipeRefreshLayout under a ConstraintLayout root.
 */
public final class ImUikitFragmentContactListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root, so it can also be reached through the list field's view parent.
   * Both references point into the same tree that getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout contactListRefreshLayout;

  @NonNull
  public final RecyclerView contactList;

  private ImUikitFragmentContactListBinding(@NonNull ConstraintLayout rootView, @NonNull SwipeRefreshLayout contactListRefreshLayout, @NonNull RecyclerView contactList) {
    this.rootView = rootView;
    this.contactListRefreshLayout = contactListRefreshLayout;
    this.contactList = contactList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImUikitFragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with parent for layout params but not attached. When attachToParent is
   * true, addView attaches it afterwards, which requires a non-null parent.
   */
  @NonNull
  public static ImUikitFragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_uikit_fragment_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImUikitFragmentContactListBinding bind(@NonNull View rootView) {
    int id;
    // The refresh layout is checked before the list, so if both are absent, only
    // contact_list_refresh_layout is reported.
    missingId: {
      id = R.id.contact_list_refresh_layout;
      SwipeRefreshLayout contactListRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactListRefreshLayout == null) {
        break missingId;
      }

      id = R.id.contact_list;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      // The contact list layout's root must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ImUikitFragmentContactListBinding((ConstraintLayout) rootView, contactListRefreshLayout, contactList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
