/*
 * Abstract data-binding class holding four text views plus three @Bindable variables: a click
 * listener, an engineer message item and a selected flag. It declares no setters for these
 * variables. The constructor hands the binding component, root and local field count straight to
 * ViewDataBinding.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welbelix.supermancall.data.bean.EngineerLeaveMessageItem;

import ui.dialog.DialogClickListener;

public abstract class DialogLeaveMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView content;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView time;

    @Bindable
    public DialogClickListener mListener;
    @Bindable
    public EngineerLeaveMessageItem mEngineerItem;
    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    @Bindable
    public Boolean mSelected;

    public DialogLeaveMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView content, TextView name, TextView status, TextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.name = name;
        this.status = status;
        this.time = time;
    }

}
