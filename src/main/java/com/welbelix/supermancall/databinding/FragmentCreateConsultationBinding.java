package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * rootView and formLayout are both LinearLayout; rootView is the one getRoot returns.
 */
public final class FragmentCreateConsultationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final LinearLayout formLayout;

    @NonNull
    public final TextView submitText;

    @NonNull
    public final TextView titleText;

    /**
     * titleText, submitText and textView5 are all TextView, so position alone decides which view
     * each field gets. textView5 has no field.
     */
    public FragmentCreateConsultationBinding(@NonNull LinearLayout rootView,
            @NonNull TextView titleText, @NonNull EditText inputText,
            @NonNull LinearLayout formLayout, @NonNull TextView submitText,
            @NonNull TextView textView5) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.inputText = inputText;
        this.formLayout = formLayout;
        this.submitText = submitText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
