/*
 * Concrete binding for the preview layout. mapBindings fills six slots, and the constructor passes
 * them to the base class, clears view tags and wires one click listener on imageView that finishes
 * the handler's activity. pendingFlags holds dirty bits under synchronized(this): invalidateAll
 * sets 4 and requests a rebind. executeBindings consumes the flags and, when bit 4 is set,
 * attaches the listener and applies marginTopStatusHeight to layout.
 */
package com.welbelix.supermancall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralsavex.module.pelvavan.common.view.CommonBindingAdapter;
import app.ui.click.ClickListener;
import com.welbelix.supermancall.R;
import com.welbelix.supermancall.features.previewimg.PreviewImgActivity;
import com.welbelix.supermancall.features.previewimg.PreviewImgActivityViewModel;
import com.welbelix.supermancall.features.previewimg.UPPhotoViewViewPager;

public class ActivityPreviewImgBindingImpl extends ActivityPreviewImgBinding implements ClickListener.ClickCallback {


    /**
     * Slots 3, 4 and 5 hold pre_viewpager, tv_pre_save and tv_pre_index.
     */
    @Nullable
    public static final SparseIntArray viewIdIndexMap;

    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.pre_viewpager, 3);
        viewIdIndexMap.put(R.id.tv_pre_save, 4);
        viewIdIndexMap.put(R.id.tv_pre_index, 5);
    }

    @NonNull
    public final RelativeLayout containerLayout;
    /**
     * All bits are set at first; the constructor's invalidateAll replaces them with 4.
     */
    public long pendingFlags = -1L;


    @Nullable
    public final View.OnClickListener callbackListener;

    public ActivityPreviewImgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 2 are the root, layout and imageView, and 3 to 5 come from
        // viewIdIndexMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIdIndexMap));
    }

    private ActivityPreviewImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters here: slot 5 (tv_pre_index) goes to pageTextView and slot 4
        // (tv_pre_save) goes to saveBtnTextView.
        super(bindingComponent, root, 0, (ImageView) bindings[2],
                (UPPhotoViewViewPager) bindings[3],
                (RelativeLayout) bindings[1],
                (TextView) bindings[5],
                (TextView) bindings[4]);
        imageView.setTag(null);
        // Slot 0 is the root RelativeLayout, which is kept in this class rather than in the base
        // class.
        containerLayout = (RelativeLayout) bindings[0];
        this.containerLayout.setTag(null);
        layout.setTag(null);
        setRootTag(root);
        this.callbackListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackView) {
        // Copied to a local so a concurrent setVariable cannot change it between the null check
        // and the call.
        final com.welbelix.supermancall.features.previewimg.PreviewImgActivity.ClickProxy activityHandler = this.activityHandler;
        final boolean activityHandlerJavaLangObjectNull = (activityHandler) != (null);
        if (activityHandlerJavaLangObjectNull) {
            final android.app.Activity activityHandlerActivity = activityHandler.activity;
            activityHandlerActivity.finish();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }

        // Only bit 4 triggers work, so a later setVariable, which sets bit 2, changes nothing
        // here. The click callback still picks up the new activityHandler when a click happens.
        if ((dirtyFlags & 4) != 0) {
            this.imageView.setOnClickListener(this.callbackListener);
            CommonBindingAdapter.marginTopStatusHeight(this.layout, true);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigned rather than ORed, so a full invalidation replaces any pending bits with 4.
        synchronized (this) {
            pendingFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (21 == variableId) {
            PreviewImgActivityViewModel viewModel = (PreviewImgActivityViewModel) variable;
        } else if (4 == variableId) {
            activityHandler = (PreviewImgActivity.ClickProxy) variable;
            synchronized (this) {
                pendingFlags |= 2;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }


}
