package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityFaqChatBinding implements ViewBinding {

    @NonNull
    public final TextView labelView;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final View view;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * There are three TextView arguments. The second becomes labelView and the third (textView1)
     * becomes contentView. The first TextView, the inner constraint layout and both frames are not
     * stored.
     */
    public ActivityFaqChatBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView labelView, @NonNull TextView textView1, @NonNull View view, @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout1) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.labelView = labelView;
        this.contentView = textView1;
        this.view = view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
