package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the route plan list dialog. list is a LinearLayoutCompat, not a recycling list.
 */
public final class DialogRoutePlanListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat list;

    @NonNull
    public final TextView title;

    /**
     * The constructor takes title before list, unlike the field order above, so callers must
     * follow this order.
     */
    public DialogRoutePlanListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
            @NonNull LinearLayoutCompat list) {
        this.rootView = rootView;
        this.title = title;
        this.list = list;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
