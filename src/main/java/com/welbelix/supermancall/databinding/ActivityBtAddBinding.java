/*
 * Abstract data-binding base for a layout that holds an image and a linear layout. The constructor
 * passes the binding component, root and local field count to ViewDataBinding, then keeps
 * imageView and linearLayout as fields. The viewModel and activityHandler properties are left for
 * a concrete binding to fill.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welbelix.supermancall.features.addbluetooth.BTAddActivity;
import com.welbelix.supermancall.features.addbluetooth.BTAddActivityViewModel;

public abstract class ActivityBtAddBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayoutCompat linearLayout;
    @Bindable
    public BTAddActivityViewModel viewModel;
    @Bindable
    public BTAddActivity.ClickProxy activityHandler;


    public ActivityBtAddBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, LinearLayoutCompat linearLayout, RelativeLayout relativeLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.linearLayout = linearLayout;
    }
}
