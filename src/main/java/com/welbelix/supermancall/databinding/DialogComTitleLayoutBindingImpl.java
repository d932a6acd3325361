/*
 * Binds the title row layout: the title string goes to the text view, and debounced clicks on the
 * close image reach the close listener. Setters record a dirty bit and request a rebind.
 * executeBindings consumes the bits, attaching the click listener only on a full invalidate and
 * setting the text when the title or a full invalidate is pending. Clicks read the listener at
 * click time, so a listener set later still takes effect.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralsavex.module.pelvavan.common.view.CommonBindingAdapter;
import ui.dialog.CloseListener;
import app.ui.click.ClickListener;

public class DialogComTitleLayoutBindingImpl extends DialogComTitleLayoutBinding implements ClickListener.ClickCallback {

    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final TextView titleText;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    /**
     * Bits: 0x1 title, 0x2 close listener, 0x4 full invalidate.
     */
    public long mDirtyFlags = -1L;

    public DialogComTitleLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root RelativeLayout, 1 the title text and 2 the close image. With
        // no include or id tables passed, all three are located by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private DialogComTitleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are reserved, so onFieldChange has nothing to handle and
        // returns false.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
        );
        this.closeImage.setTag(null);
        this.titleLayout = (android.widget.RelativeLayout) bindings[0];
        this.titleLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone triggers both branches of executeBindings, since the masks 0x4 and 0x5
            // both include it.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 18 and 6 are the same ones the setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (18 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setHandler((CloseListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable CloseListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 feeds no branch of executeBindings; the listener is read in
            // _internalCallbackOnClick at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // Example: after setTitle alone, dirtyFlags is 0x1. 0x1 & 0x4 is 0, so the listener is not
        // reattached, but 0x1 & 0x5 is 0x1, so the text is set.
        if ((dirtyFlags & 0x4L) != 0) {
            CommonBindingAdapter.onClickWithDebouncing(this.closeImage, mCallback4);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        CloseListener handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        // A click with no listener set does nothing; sourceId is not checked because this layout
        // has only the one listener.
        if (handlerJavaLangObjectNull) {
                handler.clickClose();
        }
    }
}
