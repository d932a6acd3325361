/*
 * Abstract data binding for an order dispatch dialog. It keeps the included title row and an order
 * text, with bindable title, dialog click listener and close listener fields, and declares no
 * setters for them.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ui.dialog.CloseListener;
import ui.dialog.DialogClickListener;

public abstract class DialogDispatchOrderBinding extends ViewDataBinding {

    @NonNull
    public final DialogComTitleLayoutBinding titleLayout;
    @NonNull
    public final TextView orderText;

    @Bindable
    public String mTitle;
    @Bindable
    public DialogClickListener mItem;
    @Bindable
    public CloseListener mHandler;

    /**
     * confirmButton and rootLayout are accepted but not stored; only titleLayout and orderText
     * become fields.
     */
    public DialogDispatchOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatEditText confirmButton,
            DialogComTitleLayoutBinding titleLayout,
            RecyclerView rootLayout,
            TextView orderText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLayout = titleLayout;
        this.orderText = orderText;
    }
}
