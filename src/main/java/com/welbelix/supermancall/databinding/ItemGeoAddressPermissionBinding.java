package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.uilib.view.ExcludeFontPaddingTextView;

/**
 * Besides rootView, only messageText is kept, so settingText, titleText and iconView cannot be
 * reached through this binding.
 */
public final class ItemGeoAddressPermissionBinding implements ViewBinding {
    @NonNull
    public final TextView messageText;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * titleText and settingText share a type, but neither is stored, so their order affects
     * nothing here.
     */
    public ItemGeoAddressPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView messageText, @NonNull ExcludeFontPaddingTextView titleText,
            @NonNull ImageView iconView, @NonNull ExcludeFontPaddingTextView settingText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
