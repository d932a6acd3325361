package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.uilib.view.ExcludeFontPaddingTextView;

public final class QuickReplyAddTextItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * icon and text are accepted, but only rootView is kept, so both can only be reached through
     * the view tree.
     */
    public QuickReplyAddTextItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView icon, @NonNull ExcludeFontPaddingTextView text) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
