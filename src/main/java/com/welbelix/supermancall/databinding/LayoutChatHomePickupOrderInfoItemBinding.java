/*
 * Wraps the layout_chat_home_pickup_order_info_item layout: a LinearLayout root holding a
 * SimpleDraweeView image and five text views for name, phone, date, price and address. inflate
 * creates the tree and hands the root to bind. bind looks the six children up in field order and
 * stops at the first missing one, throwing with its resource name. Otherwise it builds the binding
 * through the private constructor.
 */
package com.welbelix.supermancall.databinding;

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
import com.welbelix.supermancall.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the chat page's pickup-order card item: model picture, name, status, price, order number and address.
 */
public final class LayoutChatHomePickupOrderInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView addressText;

  private LayoutChatHomePickupOrderInfoItemBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView img, @NonNull TextView nameText, @NonNull TextView phoneText, @NonNull TextView dateText, @NonNull TextView priceText, @NonNull TextView addressText) {
    this.rootView = rootView;
    this.img = img;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.dateText = dateText;
    this.priceText = priceText;
    this.addressText = addressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatHomePickupOrderInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the item is inflated detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatHomePickupOrderInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. addView below attaches
    // the view when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chat_home_pickup_order_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatHomePickupOrderInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run img, name_text, phone_text, date_text, price_text, address_text. For example,
    // with phone_text absent, the first two succeed, id is left at R.id.phone_text and the break
    // skips the rest.
    missingId: {
      id = R.id.img;
      SimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new LayoutChatHomePickupOrderInfoItemBinding((LinearLayout) rootView, img, nameText, phoneText, dateText, priceText, addressText);
    }
    // Gives the full resource name, for example a message ending in :id/phone_text for the case
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
