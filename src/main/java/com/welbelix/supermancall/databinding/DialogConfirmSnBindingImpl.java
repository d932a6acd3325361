package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welbelix.supermancall.BR;
import com.welbelix.supermancall.R;

import ui.dialog.CloseListener;
import ui.dialog.DialogClickListener;

/**
 * Binds dialog_confirm_sn: the title bar (included) shows the title and closes through the
 * handler, the SN list is filled by the dialog, and the confirm button calls the item's clickConfirm.
 */
public class DialogConfirmSnBindingImpl extends DialogConfirmSnBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sIncludes.setIncludes(0, new String[] {"dialog_com_title_layout"}, new int[] {1}, new int[] {R.layout.dialog_com_title_layout});
        sViewsWithIds.put(R.id.hint_text, 2);
        sViewsWithIds.put(R.id.sn_list, 3);
        sViewsWithIds.put(R.id.confirm_text, 4);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogConfirmSnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogConfirmSnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DialogComTitleLayoutBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
        );
        setContainedBinding(this.titleLayout);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1fL;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return titleLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.clickListener == variableId) {
            setItem((DialogClickListener) variable);
        } else if (BR.closeListener == variableId) {
            setHandler((CloseListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        dirty(0x1L);
    }

    @Override
    public void setItem(@Nullable DialogClickListener item) {
        this.mItem = item;
        dirty(0x4L);
    }

    @Override
    public void setHandler(@Nullable CloseListener handler) {
        this.mHandler = handler;
        dirty(0x8L);
    }

    private void dirty(long flag) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            titleLayout.setTitle(mTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            DialogClickListener item = mItem;
            confirmText.setOnClickListener(item == null ? null : v -> item.clickConfirm());
        }
        if ((dirtyFlags & 0x8L) != 0) {
            titleLayout.setHandler(mHandler);
        }
        executeBindingsOn(titleLayout);
    }
}
