package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.welbelix.supermancall.features.im.map.selectlocation.HeaderFooterRecyclerView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.common.ZZView;
import com.ralsavex.uilib.image.ZZImageView;
import com.ralsavex.uilib.view.RoundConstraintLayout;

/**
 * View binding for the location picker. It keeps the two header images, the map view and the
 * result list, and getRoot returns rootLayout.
 */
public final class ActivitySelectLocationBinding implements ViewBinding {
    @NonNull
    public final ZZImageView leftImage;
    @NonNull
    public final ZZImageView rightImage;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final HeaderFooterRecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Ten positional non-null arguments. The title view, search and touch layouts and the text
     * view are accepted but not stored.
     */
    public ActivitySelectLocationBinding(@NonNull ConstraintLayout rootLayout, @NonNull ZZView titleView, @NonNull RoundConstraintLayout searchLayout, @NonNull ZZImageView leftImage, @NonNull ZZImageView rightImage, @NonNull ConstraintLayout rightImageTouchLayout, @NonNull ConstraintLayout searchTouchLayout, @NonNull MapView mapView, @NonNull HeaderFooterRecyclerView recyclerView, @NonNull ZZTextView textView) {
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.mapView = mapView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
