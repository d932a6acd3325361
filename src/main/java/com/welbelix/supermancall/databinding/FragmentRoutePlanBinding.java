/*
 * Holds public final references to a map view, back and locate buttons, zoom buttons and an
 * address text, with a ConstraintLayout root. There is no bind or inflate here; instances are
 * built only through the public constructor.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZImageView;

public final class FragmentRoutePlanBinding implements ViewBinding {
    @NonNull
    public final ZZTextView addressText;

    @NonNull
    public final ZZTextView backButton;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ZZImageView locateButton;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final ZZImageView zoomInButton;

    @NonNull
    public final ZZImageView zoomOutButton;

    /**
     * Callers must follow this parameter order. Three ZZImageView, three ZZTextView and three
     * ConstraintLayout parameters share types, so swapping two of them still compiles.
     */
    public FragmentRoutePlanBinding(@NonNull ConstraintLayout rootView,
            @NonNull ZZTextView backButton, @NonNull ZZImageView locateButton,
            @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout topLayout,
            @NonNull MapView mapView, @NonNull ZZImageView zoomInButton,
            @NonNull ZZImageView zoomOutButton, @NonNull ZZTextView addressText,
            @NonNull ZZTextView textView8) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.locateButton = locateButton;
        this.mapView = mapView;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.addressText = addressText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
