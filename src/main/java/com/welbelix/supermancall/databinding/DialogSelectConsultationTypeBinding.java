package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Only rootView, icon and options are reachable from this binding. textView3 has no field.
 */
public final class DialogSelectConsultationTypeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout options;

    /**
     * Each argument has a distinct type, so passing them in the wrong order fails to compile
     * rather than binding the wrong view.
     */
    public DialogSelectConsultationTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView icon, @NonNull LinearLayout options, @NonNull TextView textView3) {
        this.rootView = rootView;
        this.icon = icon;
        this.options = options;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
