/*
 * Binds a layout that is inflated straight into a given parent rather than as a standalone tree.
 * inflate inflates the layout into that parent and then binds the parent itself. The view pager
 * and its RoundRectIndicator are therefore found under the parent, and getRoot returns the parent.
 */
package com.welbelix.supermancall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.welbelix.supermancall.R;
import com.welbelix.supermancall.features.im.chat.order.RoundRectIndicator;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the chat page's pickup-order card: the pager of orders and its indicator, merged into HomePickupOrderInfoView.
 */
public final class LayoutChatHomePickupOrderInfoBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever parent was passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final RoundRectIndicator indicator;

  private LayoutChatHomePickupOrderInfoBinding(@NonNull View rootView, @NonNull ViewPager2 viewPager, @NonNull RoundRectIndicator indicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatHomePickupOrderInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so this explicit check fails fast with a clear message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because the parent is non-null.
    inflater.inflate(R.layout.layout_chat_home_pickup_order_info, parent);
    // Binding the parent means the lookups search everything already in it, so the parent should
    // hold no other view with the view_pager or indicator id.
    return bind(parent);
  }

  @NonNull
  public static LayoutChatHomePickupOrderInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      RoundRectIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new LayoutChatHomePickupOrderInfoBinding((View) rootView, viewPager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
