package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityFaqChatLogsBinding implements ViewBinding {

    /**
     * Typed as a plain View because it holds the constructor's view argument, not a TextView.
     */
    @NonNull
    public final View contentView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Only rootLayout, imageView and view are stored. The positional order still has to match the
     * caller's argument list.
     */
    public ActivityFaqChatLogsBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull View view, @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.contentView = view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
