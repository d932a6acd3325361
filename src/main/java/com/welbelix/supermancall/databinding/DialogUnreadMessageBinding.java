/*
 * Abstract data-binding class for count, name and time text views, with three @Bindable variables:
 * an owner click listener, a notice item and an unread flag. Their setters are abstract and
 * implemented by subclasses. The constructor only stores the views after ViewDataBinding's own
 * setup.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welbelix.supermancall.core.notification.NoticeItem;

import ui.dialog.DialogClickListener;

public abstract class DialogUnreadMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView nameText;

    @Bindable
    public DialogClickListener mOwner;
    @Bindable
    public NoticeItem mNotice;
    @Bindable
    public Boolean mUnread;

    @NonNull
    public final TextView timeText;

    /**
     * Views arrive as count, name, time; all three are TextView, so a swapped argument still
     * compiles.
     */
    public DialogUnreadMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView countText, TextView nameText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countText = countText;
        this.nameText = nameText;
        this.timeText = timeText;
    }

    public abstract void setNotice(@Nullable NoticeItem notice);

    public abstract void setOwner(@Nullable DialogClickListener owner);

    public abstract void setUnread(@Nullable Boolean unread);

}
