package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the contact list: a RecyclerView and a SwipeRefreshLayout under a ConstraintLayout
 * root. Both are stored as given, and getRoot returns only the root.
 */
public final class ImUikitFragmentContactListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public ImUikitFragmentContactListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contactList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.contactList = contactList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
