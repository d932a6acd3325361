/*
 * Abstract data binding for the shared dialog title row. It exposes the close image and two
 * bindable variables, a close listener and a title, which a generated subclass pushes into the
 * views.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ui.dialog.CloseListener;

public abstract class DialogComTitleLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeImage;

    /**
     * Set through setHandler; the implementation calls it when the close image is clicked.
     */
    @Bindable
    public CloseListener mHandler;
    @Bindable
    public String mTitle;

    public DialogComTitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImage = closeImage;
    }

    public abstract void setHandler(@Nullable CloseListener Handler);

    public abstract void setTitle(@Nullable String Title);
}
