/*
 * Abstract data-binding class for a role radio group, a confirm text and a nested title layout
 * binding, with three @Bindable variables whose abstract setters are left to concrete subclasses.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ui.dialog.CloseListener;
import ui.dialog.DialogClickListener;

public abstract class DialogSwitchRoleBinding extends ViewDataBinding {
    @NonNull
    public final TextView confirmText;

    @NonNull
    public final RadioGroup roleGroup;

    @Bindable
    public DialogClickListener mRole;
    @Bindable
    public CloseListener mRoleType;
    @Bindable
    public String mTitle;

    /**
     * Nested binding of type DialogComTitleLayoutBinding, set once in the constructor like the
     * views.
     */
    @NonNull
    public final DialogComTitleLayoutBinding titleLayout;

    /**
     * Parameter order is roleGroup, titleLayout, confirmText, unlike the field order, so callers
     * must pass views in this order.
     */
    public DialogSwitchRoleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RadioGroup roleGroup, DialogComTitleLayoutBinding titleLayout, TextView confirmText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roleGroup = roleGroup;
        this.titleLayout = titleLayout;
        this.confirmText = confirmText;
    }

    public abstract void setRole(@Nullable DialogClickListener role);

    public abstract void setRoleType(@Nullable CloseListener roleType);

    public abstract void setTitle(@Nullable String title);

}
