package com.welbelix.supermancall.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welbelix.supermancall.BR;
import com.welbelix.supermancall.R;
import com.welbelix.supermancall.data.bean.SmInfo;
import com.welbelix.supermancall.features.updateaddress.UpdateAddressInfoActivity;
import com.welbelix.supermancall.features.updateaddress.UpdateSmInfoActivityViewModel;

/**
 * The address editor's binding (written by hand in the binding compiler's shape): the title and
 * the chosen province/city/county come from the view model, the detail address is two-way, and the
 * back icon, the area row and the button go to the handler.
 */
public class ActivityUpdateAddressBindingImpl extends ActivityUpdateAddressBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rb_bg, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView areaText;
    @NonNull
    private final EditText detailText;
    @NonNull
    private final Button confirmButton;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityUpdateAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityUpdateAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (ImageView) bindings[5], (RelativeLayout) bindings[6]);
        mboundView0 = (LinearLayout) bindings[0];
        titleText = (TextView) bindings[1];
        areaText = (TextView) bindings[2];
        detailText = (EditText) bindings[3];
        confirmButton = (Button) bindings[4];
        mboundView0.setTag(null);
        titleText.setTag(null);
        areaText.setTag(null);
        detailText.setTag(null);
        confirmButton.setTag(null);
        backIcon.setTag(null);
        setRootTag(root);
        backIcon.setOnClickListener(v -> {
            if (mHandler != null) mHandler.back();
        });
        areaText.setOnClickListener(v -> {
            if (mHandler != null) mHandler.selectAddress();
        });
        confirmButton.setOnClickListener(v -> {
            if (mHandler != null) mHandler.submit();
        });
        // Two-way: what is typed goes back into the shown SmInfo.
        detailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SmInfo smInfo = mViewModel == null ? null : mViewModel.smInfo.getValue();
                if (smInfo != null) smInfo.setAddress(s.toString());
            }
        });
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
        if (BR.vm == variableId) {
            mViewModel = (UpdateSmInfoActivityViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(BR.vm);
            super.requestRebind();
            return true;
        }
        if (BR.updateSmClick == variableId) {
            mHandler = (UpdateAddressInfoActivity.ClickProxy) variable;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0: viewModel.address, 1: viewModel.smInfo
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
        UpdateSmInfoActivityViewModel viewModel = mViewModel;
        String title = null;
        SmInfo smInfo = null;
        if ((dirtyFlags & 0x17L) != 0) {
            if (viewModel != null) {
                updateLiveDataRegistration(0, viewModel.address);
                title = viewModel.address.getValue();
                updateLiveDataRegistration(1, viewModel.smInfo);
                smInfo = viewModel.smInfo.getValue();
            } else {
                updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<?>) null);
                updateLiveDataRegistration(1, (androidx.lifecycle.LiveData<?>) null);
            }
            titleText.setText(title);
            areaText.setText(smInfo == null ? null : smInfo.getShowAddress());
            String detail = smInfo == null ? null : smInfo.getAddress();
            if (!TextUtils.equals(detail, detailText.getText())) {
                detailText.setText(detail);
            }
        }
    }
}
