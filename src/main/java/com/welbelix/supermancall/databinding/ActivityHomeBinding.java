/*
 * Binding for a ConstraintLayout root that holds a CustomTabBar and a FrameLayout. inflate builds
 * activity_home with no parent, and bind wraps the views found under the root.
 */
package com.welbelix.supermancall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbelix.supermancall.R;
import com.welbelix.supermancall.features.home.view.CustomTabBar;

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CustomTabBar tabs;

    @NonNull
    public final FrameLayout frameLayout;

    public ActivityHomeBinding(@NonNull ConstraintLayout rootLayout, @NonNull CustomTabBar tabs, @NonNull FrameLayout frameLayout) {
        this.rootLayout = rootLayout;
        this.tabs = tabs;
        this.frameLayout = frameLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root is not attached and gets no layout params from
        // a container.
        return bind(inflater.inflate(R.layout.activity_home, null, false));
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout or the cast throws. The view with id
        // fragment_container is exposed as frameLayout.
        return new ActivityHomeBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.tabs),
                rootView.findViewById(R.id.fragment_container));
    }
}
