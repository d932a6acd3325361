package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.uilib.image.ZZSimpleDraweeView;
import com.ralsavex.uilib.view.ExcludeFontPaddingTextView;

/**
 * Row binding for a pickup order card: avatar, several text fields and rootView.
 */
public final class LayoutChatHomePickupOrderInfoItemBinding implements ViewBinding {
    @NonNull
    public final ZZSimpleDraweeView avatar;

    @NonNull
    public final ExcludeFontPaddingTextView dateText;

    @NonNull
    public final ExcludeFontPaddingTextView nameText;

    @NonNull
    public final ExcludeFontPaddingTextView phoneText;

    @NonNull
    public final ExcludeFontPaddingTextView priceText;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ExcludeFontPaddingTextView addressText;

    /**
     * Six ExcludeFontPaddingTextView arguments follow avatar in a fixed order: nameText,
     * phoneText, dateText, addinfoText, priceText, addressText. Only position separates them.
     * addinfoText has no field, so it can only be reached through the view tree.
     */
    public LayoutChatHomePickupOrderInfoItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ZZSimpleDraweeView avatar, @NonNull ExcludeFontPaddingTextView nameText,
            @NonNull ExcludeFontPaddingTextView phoneText,
            @NonNull ExcludeFontPaddingTextView dateText,
            @NonNull ExcludeFontPaddingTextView addinfoText,
            @NonNull ExcludeFontPaddingTextView priceText,
            @NonNull ExcludeFontPaddingTextView addressText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.dateText = dateText;
        this.priceText = priceText;
        this.addressText = addressText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
