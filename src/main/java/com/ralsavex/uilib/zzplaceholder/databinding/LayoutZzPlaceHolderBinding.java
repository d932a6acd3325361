package com.ralsavex.uilib.zzplaceholder.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * View holder for the placeholder layout, with a Lottie animation view, text views and nested
 * containers under one ConstraintLayout root.
 */
public final class LayoutZzPlaceHolderBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout linearLayoutE;

    @NonNull
    public final TextView textViewF;

    @NonNull
    public final TextView textViewG;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final LinearLayout linearLayoutM;

    @NonNull
    public final ConstraintLayout constraintLayoutN;

    @NonNull
    public final TextView textViewO;

    @NonNull
    public final TextView textViewP;

    /**
     * Stores each passed view as is, with no null checks, so the NonNull marks are the only guard
     * on the arguments.
     */
    public LayoutZzPlaceHolderBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull LinearLayout linearLayoutE, @NonNull TextView textViewF,
            @NonNull TextView textViewG, @NonNull Guideline guideline,
            @NonNull LottieAnimationView lottieView, @NonNull LinearLayout linearLayoutM,
            @NonNull ConstraintLayout constraintLayoutN, @NonNull TextView textViewO,
            @NonNull TextView textViewP) {
        this.rootLayout = rootLayout;
        this.linearLayoutE = linearLayoutE;
        this.textViewF = textViewF;
        this.textViewG = textViewG;
        this.guideline = guideline;
        this.lottieView = lottieView;
        this.linearLayoutM = linearLayoutM;
        this.constraintLayoutN = constraintLayoutN;
        this.textViewO = textViewO;
        this.textViewP = textViewP;
    }

    /**
     * Returns the same rootLayout given to the constructor, so attaching the root brings every
     * held view along.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
