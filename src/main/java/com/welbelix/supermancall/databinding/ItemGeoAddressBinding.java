package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.uilib.view.ExcludeFontPaddingTextView;

/**
 * Row binding showing a name, an icon and an address.
 */
public final class ItemGeoAddressBinding implements ViewBinding {
    @NonNull
    public final ExcludeFontPaddingTextView addressText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ExcludeFontPaddingTextView nameText;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * nameText and addressText are both ExcludeFontPaddingTextView. Swapping them compiles but
     * puts each field on the other view.
     */
    public ItemGeoAddressBinding(@NonNull ConstraintLayout rootView,
            @NonNull ExcludeFontPaddingTextView nameText, @NonNull ImageView iconView,
            @NonNull ExcludeFontPaddingTextView addressText) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.iconView = iconView;
        this.addressText = addressText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
