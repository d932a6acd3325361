/*
 * Binds the item_geo_address_permission layout: inflate creates it and calls bind. bind looks up a
 * message text, a title text, an icon and a setting text under a ConstraintLayout root. Of these,
 * the binding exposes messageText and rootView as public final fields.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import com.welbelix.supermancall.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.uilib.view.ExcludeFontPaddingTextView;

public final class ItemGeoAddressPermissionBinding implements ViewBinding {
    @NonNull
    public final TextView messageText;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Parameter order after the root is messageText, titleText, iconView, settingText; titleText
     * and settingText share a type.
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


    @NonNull
    public static ItemGeoAddressPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGeoAddressPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only lends layout params at inflation; attaching is the addView call below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_geo_address_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws when the layout lacks one of the views. */
    @NonNull
    public static ItemGeoAddressPermissionBinding bind(@NonNull View rootView) {
        // bind requires all four views to be present; a missing one throws, with a message naming
        // the layout rather than the view.
        TextView messageText = rootView.findViewById(R.id.message_text);
        ExcludeFontPaddingTextView titleText = rootView.findViewById(R.id.title_text);
        ImageView iconView = rootView.findViewById(R.id.icon_view);
        ExcludeFontPaddingTextView settingText = rootView.findViewById(R.id.setting_text);
        if (messageText == null || titleText == null || iconView == null || settingText == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.item_geo_address_permission));
        }
        // Casts the root to ConstraintLayout, throwing ClassCastException for any other root type.
        return new ItemGeoAddressPermissionBinding((ConstraintLayout) rootView, messageText, titleText, iconView, settingText);
    }
}
