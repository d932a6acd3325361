/*
 * Holds a ConstraintLayout root and one TextView, and returns the root from getRoot. It has no
 * inflate or bind, so callers must build it from views they have already found.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityContactListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView textView;

    public ActivityContactListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout contactListFragmentContainer,
            @NonNull TextView selectContactTitleBarOk
    ) {
        this.rootLayout = rootLayout;
        // The view passed as selectContactTitleBarOk is the one exposed as textView.
        this.textView = selectContactTitleBarOk;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
