/*
 * Abstract data-binding base for a layout with image buttons, linear and relative layouts, a
 * RecyclerView and several text views. The constructor stores five of its twelve views under field
 * names that differ from the parameters. The view model and handler properties are left for a
 * concrete binding to set.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity;
import com.welbelix.supermancall.features.selfcheck.SelfCheckActivityViewModel;

public abstract class ActivitySelfCheckBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView footerText;
    /**
     * Not final, so it and activityHandler can be set after construction.
     */
    @Bindable
    public SelfCheckActivityViewModel viewModel;
    @Bindable
    public SelfCheckActivity.ClickProxy activityHandler;


    public ActivitySelfCheckBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnFlashView, ImageView btnPhotoView, ImageView imageView, LinearLayout pictureSourceLayout, LinearLayout scannerLayout, RelativeLayout scannerContainer, RecyclerView recyclerView, TextView titleTextView, TextView subTitleTextView1, TextView subTitleTextView2, TextView moreTextView, TextView imeiPromptTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        // The mapping is shifted: imageView holds btnFlashView, and backImage holds the imageView
        // parameter. titleText, contentText and footerText take titleTextView, subTitleTextView1
        // and moreTextView.
        this.imageView = btnFlashView;
        this.backImage = imageView;
        this.titleText = titleTextView;
        this.contentText = subTitleTextView1;
        this.footerText = moreTextView;
    }
}
