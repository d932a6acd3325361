/*
 * Binds the item_geo_address layout's name text, icon and address text under a ConstraintLayout
 * root. The inflate overloads create the layout and call bind. bind looks up all three views,
 * checks them together and then builds the instance through the public constructor.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import com.welbelix.supermancall.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralsavex.uilib.view.ExcludeFontPaddingTextView;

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
     * nameText and addressText share a type, so swapping them in a call still compiles.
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


    @NonNull
    public static ItemGeoAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGeoAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false the parent lends layout params only; the addView below needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_geo_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws when the layout lacks one of the views. */
    @NonNull
    public static ItemGeoAddressBinding bind(@NonNull View rootView) {
        // rootView.findViewById checks rootView itself too. All three lookups run before the
        // single null check, so the message cannot say which view is missing.
        ExcludeFontPaddingTextView nameText = rootView.findViewById(R.id.name_text);
        ImageView iconView = rootView.findViewById(R.id.icon_view);
        ExcludeFontPaddingTextView addressText = rootView.findViewById(R.id.address_text);
        if (nameText == null || iconView == null || addressText == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.item_geo_address));
        }
        // A root that is not a ConstraintLayout throws ClassCastException here.
        return new ItemGeoAddressBinding((ConstraintLayout) rootView, nameText, iconView, addressText);
    }
}
