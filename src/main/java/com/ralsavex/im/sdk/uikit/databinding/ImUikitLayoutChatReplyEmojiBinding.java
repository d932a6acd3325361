/*
 * Gives typed access to the emoji panel's pager and dot indicator, whose layout is inflated
 * straight into a caller-supplied parent. The single inflate adds the layout's children to parent
 * and then binds parent itself, so the binding's root is that parent, not a new view. bind looks
 * up the pager and then the indicator, and throws a NullPointerException naming the first one
 * missing.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.ralsavex.im.sdk.uikit.R;
import com.ralsavex.uilib.common.ZZCirclesView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the emoji panel's pager and page indicator, merged into EmojiInputPanel.
 */
public final class ImUikitLayoutChatReplyEmojiBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view bind receives. After inflate, that is
   * the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final ZZCirclesView indicator;

  private ImUikitLayoutChatReplyEmojiBinding(@NonNull View rootView, @NonNull ViewPager2 viewpager, @NonNull ZZCirclesView indicator) {
    this.rootView = rootView;
    this.viewpager = viewpager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, there is no overload without a parent. This layout's views only
   * exist once they are added to parent.
   */
  @NonNull
  public static ImUikitLayoutChatReplyEmojiBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a NullPointerException whose message is just "parent".
    // The two-argument inflate below would otherwise have nothing to add the views to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, LayoutInflater adds the inflated views to parent.
    // Binding parent therefore finds the pager and indicator among its children.
    inflater.inflate(R.layout.im_uikit_layout_chat_reply_emoji, parent);
    return bind(parent);
  }

  @NonNull
  public static ImUikitLayoutChatReplyEmojiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.indicator;
      ZZCirclesView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // No cast is needed, since the root is kept as a View. Any view containing both ids binds.
      return new ImUikitLayoutChatReplyEmojiBinding((View) rootView, viewpager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
