/*
 * Abstract data binding for a confirmation dialog. It holds the included title row, a list view
 * and a confirm text, and declares setters for a title, a dialog click listener and a close
 * listener, which a generated subclass applies to the views.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ui.dialog.CloseListener;
import ui.dialog.DialogClickListener;

public abstract class DialogConfirmSnBinding extends ViewDataBinding {

    @NonNull
    public final DialogComTitleLayoutBinding titleLayout;
    @NonNull
    public final RecyclerView snList;
    @NonNull
    public final TextView confirmText;

    @Bindable
    public String mTitle;
    @Bindable
    public DialogClickListener mItem;
    @Bindable
    public CloseListener mHandler;

    /**
     * rootLayout is accepted but not stored, so this binding exposes no field for the root layout;
     * the other three views are kept as given.
     */
    public DialogConfirmSnBinding(Object _bindingComponent, View _root, int _localFieldCount,
            DialogComTitleLayoutBinding titleLayout,
            LinearLayout rootLayout,
            RecyclerView snList,
            TextView confirmText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLayout = titleLayout;
        this.snList = snList;
        this.confirmText = confirmText;
    }

    public abstract void setTitle(@Nullable String Title);
    public abstract void setItem(@Nullable DialogClickListener Item);
    public abstract void setHandler(@Nullable CloseListener Handler);
}
