package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.welbelix.supermancall.features.im.chat.order.RoundRectIndicator;

/**
 * rootView is a plain View rather than a layout type, so getRoot offers no layout-specific methods
 * without a cast.
 */
public final class LayoutChatHomePickupOrderInfoBinding implements ViewBinding {
    @NonNull
    public final RoundRectIndicator indicator;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final View rootView;

    @NonNull
    public final View topDivider;

    /**
     * rootView and topDivider are both View. Passing them in the wrong order still compiles.
     */
    public LayoutChatHomePickupOrderInfoBinding(@NonNull View rootView,
            @NonNull View topDivider,
            @NonNull RoundRectIndicator indicator, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.topDivider = topDivider;
        this.indicator = indicator;
        this.pager = pager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
