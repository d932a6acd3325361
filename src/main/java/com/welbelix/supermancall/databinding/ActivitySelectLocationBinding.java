/*
 * Binds the activity_select_location layout, whose ConstraintLayout root holds a MapView, a
 * HeaderFooterRecyclerView, title and search views and two images. bind looks up all nine views
 * and throws if any is absent, and the constructor keeps five of them as fields. Both inflate
 * overloads route through bind, so an inflated binding has passed the check.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import com.welbelix.supermancall.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.welbelix.supermancall.features.im.map.selectlocation.HeaderFooterRecyclerView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.common.ZZView;
import com.ralsavex.uilib.image.ZZImageView;
import com.ralsavex.uilib.view.RoundConstraintLayout;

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
     * Public, so a binding can also be built from views found elsewhere without bind's checks.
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

    @NonNull
    public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here only supplies layout params. A true attachToParent needs a non-null
        // parent for the addView call below.
        View root = inflater.inflate(R.layout.activity_select_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws when the layout lacks one of the views. */
    @NonNull
    public static ActivitySelectLocationBinding bind(@NonNull View rootView) {
        // View.findViewById also matches the root itself, so an id placed on the root would be
        // found too.
        ZZView titleView = rootView.findViewById(R.id.title_view);
        RoundConstraintLayout searchLayout = rootView.findViewById(R.id.search_layout);
        ZZImageView leftImage = rootView.findViewById(R.id.left_image);
        ZZImageView rightImage = rootView.findViewById(R.id.right_image);
        ConstraintLayout rightImageTouchLayout = rootView.findViewById(R.id.right_image_touch_layout);
        ConstraintLayout searchTouchLayout = rootView.findViewById(R.id.search_touch_layout);
        MapView mapView = rootView.findViewById(R.id.map_view);
        HeaderFooterRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        ZZTextView textView = rootView.findViewById(R.id.text_view);
        // All nine lookups run before any check, and a single null among them fails the whole
        // bind.
        if (titleView == null || searchLayout == null || leftImage == null || rightImage == null || rightImageTouchLayout == null || searchTouchLayout == null || mapView == null || recyclerView == null || textView == null) {
            // The message names the layout, ending in layout/activity_select_location, not the
            // view that was absent.
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.activity_select_location));
        }
        // The cast requires the root to be a ConstraintLayout.
        return new ActivitySelectLocationBinding((ConstraintLayout) rootView, titleView, searchLayout, leftImage, rightImage, rightImageTouchLayout, searchTouchLayout, mapView, recyclerView, textView);
    }
}
