package com.welbelix.supermancall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelix.architecture.ui.adapter.BaseDataBindingAdapter;
import com.welbelix.supermancall.BR;
import com.welbelix.supermancall.R;
import com.welbelix.supermancall.features.addbluetooth.BTAddActivity;
import com.welbelix.supermancall.features.addbluetooth.BTAddActivityViewModel;

/**
 * The printer pairing screen's binding (written by hand in the binding compiler's shape): the list
 * shows the view model's adapter, and the searching row shows while visible is true.
 */
public class ActivityBtAddBindingImpl extends ActivityBtAddBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.relative_layout, 3);
        sViewsWithIds.put(R.id.image_view, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RecyclerView mboundView2;

    public ActivityBtAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityBtAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (ImageView) bindings[4], (LinearLayoutCompat) bindings[1], (RelativeLayout) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.linearLayout.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
        if (BR.btAddVm == variableId) {
            setViewModel((BTAddActivityViewModel) variable);
            return true;
        }
        if (BR.btClick == variableId) {
            this.activityHandler = (BTAddActivity.ClickProxy) variable;
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BTAddActivityViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.btAddVm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0: viewModel.adapter, 1: viewModel.visible
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BTAddActivityViewModel viewModel = this.viewModel;
        BaseDataBindingAdapter adapter = null;
        Boolean visible = null;
        if ((dirtyFlags & 0x17L) != 0) {
            if (viewModel != null) {
                updateRegistration(0, viewModel.adapter);
                adapter = viewModel.adapter.get();
                updateLiveDataRegistration(1, viewModel.visible);
                visible = viewModel.visible.getValue();
            } else {
                updateRegistration(0, (androidx.databinding.Observable) null);
                updateLiveDataRegistration(1, (androidx.lifecycle.LiveData<?>) null);
            }
            if (mboundView2.getAdapter() != adapter) {
                mboundView2.setAdapter(adapter);
            }
            linearLayout.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
