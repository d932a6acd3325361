package com.ralsavex.zzkit.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View holder for the kit fragment layout, keeping the root, input field, two RecyclerViews and
 * button.
 */
public final class QaFragmentLayoutKitBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextInputEditText inputEditText;

    @NonNull
    public final RecyclerView firstRecyclerView;

    @NonNull
    public final RecyclerView secondRecyclerView;

    @NonNull
    public final MaterialButton button;

    public QaFragmentLayoutKitBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextInputEditText inputEditText,
            @NonNull ConstraintLayout nestedRootLayout,
            @NonNull RecyclerView firstRecyclerView, @NonNull RecyclerView secondRecyclerView,
            @NonNull TextInputLayout textInputLayout, @NonNull MaterialButton button) {
        this.rootLayout = rootLayout;
        this.inputEditText = inputEditText;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.button = button;
    }

    /**
     * Returns the rootLayout given to the constructor, never one of the nested layouts.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
