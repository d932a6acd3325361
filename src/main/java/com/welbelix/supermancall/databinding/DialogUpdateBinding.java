/*
 * Wraps the dialog_update layout's buttons, divider and text views in public final fields. There
 * is no inflate method: callers inflate the layout themselves and pass the root to bind. bind
 * looks up each view by id and passes them to the constructor in order.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbelix.supermancall.R;

public final class DialogUpdateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView versionText;

    /**
     * Nine parameters, several sharing a type (two Button, four TextView), so argument order has
     * to match exactly.
     */
    public DialogUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton,
            @NonNull Button confirmButton, @NonNull View divider, @NonNull ScrollView scrollView2,
            @NonNull TextView titleText, @NonNull TextView contentText,
            @NonNull TextView versionText, @NonNull TextView textView3) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.divider = divider;
        this.titleText = titleText;
        this.contentText = contentText;
        this.versionText = versionText;
    }

    /** Binds dialog_update's views. */
    @NonNull
    public static DialogUpdateBinding bind(@NonNull View rootView) {
        // Each findViewById result is inferred as the matching constructor parameter type, so a
        // view of the wrong class throws ClassCastException here; the root must also be a
        // ConstraintLayout.
        return new DialogUpdateBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.cancel_button),
                rootView.findViewById(R.id.confirm_button), rootView.findViewById(R.id.divider),
                rootView.findViewById(R.id.scrollView2), rootView.findViewById(R.id.title_text),
                rootView.findViewById(R.id.content_text), rootView.findViewById(R.id.version_text),
                rootView.findViewById(R.id.textView3));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
