package com.welbelix.supermancall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welbelix.supermancall.BR;
import com.welbelix.supermancall.R;
import com.welbelix.supermancall.core.notification.NoticeItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.click.ClickListener;
import ui.dialog.DialogClickListener;

/**
 * Binding of dialog_unread_message: the notice's title, text and time; cancel (binding_1) and
 * confirm (binding_2) call owner. Dirty bits: 0x1 notice, 0x2 owner, 0x4 unread, 0x8 full.
 */
public class DialogUnreadMessageBindingImpl extends DialogUnreadMessageBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.count_text, 3);
        sViewsWithIds.put(R.id.name_text, 4);
        sViewsWithIds.put(R.id.time_text, 5);
    }

    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView confirmText;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    public long mDirtyFlags = -1L;

    public DialogUnreadMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DialogUnreadMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.cancelText = (TextView) bindings[1];
        this.cancelText.setTag(null);
        this.confirmText = (TextView) bindings[2];
        this.confirmText.setTag(null);
        setRootTag(root);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.notice == variableId) {
            setNotice((NoticeItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setNotice(@Nullable NoticeItem notice) {
        this.mNotice = notice;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.notice);
        super.requestRebind();
    }

    @Override
    public void setOwner(@Nullable DialogClickListener owner) {
        this.mOwner = owner;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setUnread(@Nullable Boolean unread) {
        this.mUnread = unread;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NoticeItem notice = this.mNotice;
        if ((dirtyFlags & 0x9L) != 0) {
            Long born = notice != null ? notice.getBornTimestamp() : null;
            TextViewBindingAdapter.setText(this.nameText, notice != null ? notice.getTitle() : null);
            TextViewBindingAdapter.setText(this.countText, notice != null ? notice.getMessage() : null);
            TextViewBindingAdapter.setText(this.timeText, born != null
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(born)) : null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.cancelText.setOnClickListener(mCallback1);
            this.confirmText.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        DialogClickListener owner = this.mOwner;
        if (owner != null) {
            if (sourceId == 1) {
                owner.clickCancel();
            } else {
                owner.clickConfirm();
            }
        }
    }
}
