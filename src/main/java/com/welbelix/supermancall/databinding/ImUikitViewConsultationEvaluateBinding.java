package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Only titleText, commentInput and tagLayout are held. The five star views, their layouts and the
 * remaining TextViews have no field and can only be reached through the view tree.
 */
public final class ImUikitViewConsultationEvaluateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final EditText commentInput;

    @NonNull
    public final LinearLayout tagLayout;

    @NonNull
    public final TextView titleText;

    /**
     * star1 to star5 and star1Layout to star5Layout are matched by position alone, so argument
     * order must stay as declared.
     */
    public ImUikitViewConsultationEvaluateBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView titleText, @NonNull ConstraintLayout star1Layout,
            @NonNull EditText commentInput, @NonNull ImageView star1, @NonNull ImageView star2,
            @NonNull ImageView star3, @NonNull ImageView star4, @NonNull ImageView star5,
            @NonNull ConstraintLayout star2Layout, @NonNull ConstraintLayout star3Layout,
            @NonNull ConstraintLayout star4Layout, @NonNull ConstraintLayout star5Layout,
            @NonNull ConstraintLayout constraintLayout2, @NonNull LinearLayout tagLayout,
            @NonNull TextView textView8, @NonNull TextView textView9,
            @NonNull TextView textView10, @NonNull TextView textView11,
            @NonNull TextView textView12) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.commentInput = commentInput;
        this.tagLayout = tagLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
