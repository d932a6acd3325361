package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the quick-reply input dialog. Every field is set once in the constructor and
 * never reassigned.
 */
public final class DialogInputQuickReplyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final EditText input;

    @NonNull
    public final TextView sendText;

    @NonNull
    public final TextView title;

    /**
     * title, sendText and textView5 are all TextView, so only their position tells them apart.
     * Reordering them still compiles but binds the wrong views.
     */
    public DialogInputQuickReplyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull TextView title, @NonNull EditText input, @NonNull TextView sendText,
            @NonNull TextView textView5) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.input = input;
        this.sendText = sendText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
