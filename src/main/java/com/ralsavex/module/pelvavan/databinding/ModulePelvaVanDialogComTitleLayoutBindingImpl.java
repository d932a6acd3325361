/*
 * Connects the title bar's two variables to its views: the title goes into a text view, and taps
 * on the close icon are passed to the close callback. Each setter stores its value, raises a bit
 * in mDirtyFlags under a lock on this and asks for a rebind. executeBindings later takes and
 * clears those bits and updates only what they mark. One click listener, created once, is put on
 * the icon and reads the current callback at tap time, so changing the callback needs no view
 * update.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.BR;
import com.ralsavex.module.pelvavan.common.view.CommonBindingAdapter;
import com.ralsavex.module.pelvavan.common.view.DialogCloseClickProxy;
import com.ralsavex.module.pelvavan.generated.callback.OnClickListener;

public class ModulePelvaVanDialogComTitleLayoutBindingImpl extends ModulePelvaVanDialogComTitleLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ModulePelvaVanDialogComTitleLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are resolved from the tree: index 0 is the root, 1 the title text and 2 the
        // close icon, matching the casts in the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ModulePelvaVanDialogComTitleLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.ivComDialogClose.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ralsavex.module.pelvavan.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings installs the click handler and sets
        // the text even though no setter has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because 0x4 alone makes both branches in
                // executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.closeListener == variableId) {
            setCloseListener((DialogCloseClickProxy) variable);
        }
        else {
            // Unknown ids return false, so a caller setting variables by id can tell that this
            // layout does not declare that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setCloseListener(@Nullable com.ralsavex.module.pelvavan.common.view.DialogCloseClickProxy CloseListener) {
        this.mCloseListener = CloseListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.closeListener);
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

        // The click handler is installed only on a full invalidation; a later setCloseListener
        // sets 0x2, which matches neither mask, because the listener is read at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            CommonBindingAdapter.onClickWithDebouncing(this.ivComDialogClose, mCallback1);
        }
        // 0x5 covers the title bit and the full-invalidation bit: after construction plus setTitle
        // the flags are 0x5 and both branches run, while a later setTitle alone gives 0x1, so only
        // the text changes.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // closeListener
        com.ralsavex.module.pelvavan.common.view.DialogCloseClickProxy closeListener = mCloseListener;
        // closeListener != null
        boolean closeListenerJavaLangObjectNull = false;



        // The callback is copied into a local first, so a setCloseListener(null) between the check
        // and the call cannot cause a null dereference; sourceId is not read because this class
        // creates only one click callback.
        closeListenerJavaLangObjectNull = (closeListener) != (null);
        if (closeListenerJavaLangObjectNull) {
            closeListener.clickClose();
        }
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): closeListener
        flag 2 (0x4L): null
    flag mapping end*/
}
