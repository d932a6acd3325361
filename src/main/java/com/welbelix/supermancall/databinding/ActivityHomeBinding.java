package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbelix.supermancall.features.home.view.CustomTabBar;

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Only the root is stored. The tab bar and the frame are accepted in sequence but not kept.
     */
    public ActivityHomeBinding(@NonNull ConstraintLayout rootLayout, @NonNull CustomTabBar tabs, @NonNull FrameLayout frameLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
