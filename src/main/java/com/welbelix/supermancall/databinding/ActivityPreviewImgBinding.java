/*
 * Abstract data-binding base for a layout with a UPPhotoViewViewPager, two TextViews, an ImageView
 * and a RelativeLayout. It keeps imageView and layout as fields, and leaves activityHandler for
 * the concrete binding to set.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welbelix.supermancall.features.previewimg.PreviewImgActivity;
import com.welbelix.supermancall.features.previewimg.UPPhotoViewViewPager;

public abstract class ActivityPreviewImgBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RelativeLayout layout;
    /**
     * Not final, so a concrete binding can replace it after construction.
     */
    @Bindable
    public PreviewImgActivity.ClickProxy activityHandler;


    public ActivityPreviewImgBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, UPPhotoViewViewPager photoViewViewPager, RelativeLayout layout, TextView pageTextView, TextView saveBtnTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.layout = layout;
    }
}
