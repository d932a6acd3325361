/*
 * Holds typed references to the views of the placeholder layout: a ConstraintLayout root with a
 * title, subtitle, Lottie animation, two text-view buttons in a container and a guideline. inflate
 * creates the layout from layout_zz_place_holder, optionally adds it to a parent, then hands the
 * new view to bind. bind looks up each child by id and passes them in a fixed order to the
 * constructor, and every field is final and set once.
 */
package com.ralsavex.uilib.zzplaceholder.databinding;

import com.ralsavex.uilib.zzplaceholder.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LayoutZzPlaceHolderBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout btnContainer;

    @NonNull
    public final TextView btnNegative;

    @NonNull
    public final TextView btnPositive;

    @NonNull
    public final Guideline guideline20Percent;

    @NonNull
    public final LottieAnimationView lottieAnimation;

    @NonNull
    public final LinearLayout placeholderContainer;

    @NonNull
    public final ConstraintLayout placeholderLayout;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Parameters are stored strictly by position: the second becomes btnContainer, the next two
     * the negative and positive buttons, then the guideline, animation, the two placeholder
     * containers, subtitle and title, so bind must pass views in exactly this order.
     */
    public LayoutZzPlaceHolderBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull LinearLayout linearLayoutE, @NonNull TextView textViewF,
            @NonNull TextView textViewG, @NonNull Guideline guideline,
            @NonNull LottieAnimationView lottieView, @NonNull LinearLayout linearLayoutM,
            @NonNull ConstraintLayout constraintLayoutN, @NonNull TextView textViewO,
            @NonNull TextView textViewP) {
        this.rootLayout = rootLayout;
        this.btnContainer = linearLayoutE;
        this.btnNegative = textViewF;
        this.btnPositive = textViewG;
        this.guideline20Percent = guideline;
        this.lottieAnimation = lottieView;
        this.placeholderContainer = linearLayoutM;
        this.placeholderLayout = constraintLayoutN;
        this.subtitle = textViewO;
        this.title = textViewP;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutZzPlaceHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the new layout root itself; passing true would
        // return parent instead, and bind would then cast and search the wrong view.
        View root = inflater.inflate(R.layout.layout_zz_place_holder, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutZzPlaceHolderBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout or the cast throws ClassCastException; each
        // findViewById searches the root and its descendants within the single inflated tree.
        return new LayoutZzPlaceHolderBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.btn_container), rootView.findViewById(R.id.btn_negative),
                rootView.findViewById(R.id.btn_positive), rootView.findViewById(R.id.guideline_20_percent),
                rootView.findViewById(R.id.lottie_animation), rootView.findViewById(R.id.placeholder_container),
                rootView.findViewById(R.id.placeholder_layout), rootView.findViewById(R.id.subtitle),
                rootView.findViewById(R.id.title));
    }
}
