/*
 * Abstract data binding for an IMEI confirmation dialog. It holds the included title row, a hint
 * text and an input field, and declares setters for four bindable variables: a title, an IMEI
 * string, a dialog click listener and a close listener. A generated subclass applies these to the
 * views.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ui.dialog.CloseListener;
import ui.dialog.DialogClickListener;

public abstract class DialogConfirmImeiBinding extends ViewDataBinding {

    @NonNull
    public final DialogComTitleLayoutBinding titleLayout;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final EditText imeiInput;

    @Bindable
    public String mTitle;
    @Bindable
    public String mImei;
    @Bindable
    public DialogClickListener mItem;
    @Bindable
    public CloseListener mHandler;

    /**
     * _localFieldCount is the number of observable slots the subclass reserves; the three views
     * are stored as given.
     */
    public DialogConfirmImeiBinding(Object _bindingComponent, View _root, int _localFieldCount,
            DialogComTitleLayoutBinding titleLayout,
            TextView hintText,
            EditText imeiInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLayout = titleLayout;
        this.hintText = hintText;
        this.imeiInput = imeiInput;
    }

    public abstract void setTitle(@Nullable String Title);
    public abstract void setImei(@Nullable String Imei);
    public abstract void setItem(@Nullable DialogClickListener Item);
    public abstract void setHandler(@Nullable CloseListener Handler);
}
