package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ralsavex.uilib.common.ZZCirclesView;

/**
 * Binding that pairs a ViewPager2 named emojiPager with a ZZCirclesView indicator. The root is
 * typed only as View, not as a layout subclass.
 */
public final class ImUikitLayoutChatReplyEmojiBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ZZCirclesView indicator;

  @NonNull
  public final ViewPager2 emojiPager;

  public ImUikitLayoutChatReplyEmojiBinding(@NonNull View rootView,
      @NonNull ZZCirclesView indicator, @NonNull ViewPager2 emojiPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.emojiPager = emojiPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
