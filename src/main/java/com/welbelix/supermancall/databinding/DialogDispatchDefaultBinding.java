/*
 * Abstract data binding for a dispatch dialog. It keeps the included title row and a dispatch
 * text, with bindable title, dialog click listener and close listener fields, and declares no
 * setters for them.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ui.dialog.CloseListener;
import ui.dialog.DialogClickListener;

public abstract class DialogDispatchDefaultBinding extends ViewDataBinding {

    @NonNull
    public final DialogComTitleLayoutBinding titleLayout;
    @NonNull
    public final TextView dispatchText;

    @Bindable
    public String mTitle;
    @Bindable
    public DialogClickListener mItem;
    @Bindable
    public CloseListener mHandler;

    /**
     * Of the four views passed in, only titleLayout and dispatchText are kept; rootLayout and
     * hintText are dropped.
     */
    public DialogDispatchDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount,
            DialogComTitleLayoutBinding titleLayout,
            RecyclerView rootLayout,
            TextView dispatchText,
            TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLayout = titleLayout;
        this.dispatchText = dispatchText;
    }
}
