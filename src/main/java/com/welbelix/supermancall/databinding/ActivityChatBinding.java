package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbelix.supermancall.features.im.chat.order.HomePickupOrderInfoView;

/**
 * View binding for the chat screen. getRoot returns rootLayout, so that argument must be the
 * layout's outermost view.
 */
public final class ActivityChatBinding implements ViewBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final HomePickupOrderInfoView orderInfoView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View view;

    /**
     * Arguments are positional and must be passed in this order. Of the eight views, only
     * rootLayout, imageView, textView, view and orderInfoView are kept as fields.
     */
    public ActivityChatBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull View view, @NonNull ConstraintLayout constraintLayout, @NonNull HomePickupOrderInfoView orderInfoView, @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout1) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.view = view;
        this.orderInfoView = orderInfoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
