package com.welbelix.supermancall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ralsavex.module.pelvavan.common.view.CommonBindingAdapter;
import com.welbelix.supermancall.R;

import app.ui.click.ClickListener;
import ui.dialog.CloseListener;
import ui.dialog.DialogClickListener;

/**
 * Binding of dialog_switch_role: the included title gets title and the close handler (roleType),
 * the confirm text calls role's clickConfirm. Dirty bits: 0x1 included title, 0x2 role,
 * 0x4 roleType, 0x8 title, 0x10 full invalidate.
 */
public class DialogSwitchRoleBindingImpl extends DialogSwitchRoleBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots: root 0, confirm text 1, the title layout included at root index 0 in 2, the role
        // group (found by id) 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"dialog_com_title_layout"}, new int[]{2}, new int[]{R.layout.dialog_com_title_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.role_group, 3);
    }

    @NonNull
    public final LinearLayout mboundView0;
    @Nullable
    public final View.OnClickListener mCallback1;

    public long mDirtyFlags = -1L;

    public DialogSwitchRoleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogSwitchRoleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.RadioGroup) bindings[3]
                , (DialogComTitleLayoutBinding) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        setContainedBinding(this.titleLayout);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.confirmText.setTag(null);
        setRootTag(root);
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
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
        // Only title has a BR id; role and roleType are set through their setters.
        if (com.welbelix.supermancall.BR.title == variableId) {
            setTitle((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setRole(@Nullable DialogClickListener role) {
        this.mRole = role;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setRoleType(@Nullable CloseListener roleType) {
        this.mRoleType = roleType;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.welbelix.supermancall.BR.title);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            titleLayout.setHandler(this.mRoleType);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            titleLayout.setTitle(this.mTitle);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            CommonBindingAdapter.onClickWithDebouncing(this.confirmText, mCallback1);
        }
        executeBindingsOn(titleLayout);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        DialogClickListener role = this.mRole;
        if (role != null) {
            role.clickConfirm();
        }
    }
}
