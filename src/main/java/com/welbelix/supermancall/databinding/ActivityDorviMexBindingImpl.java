/*
 * Concrete binding for the DorviMex layout. mapBindings collects the layout's views into slots,
 * and the constructor assigns them, clears their tags and puts one ClickListener on imageView that
 * finishes the handler's activity. pendingFlags records what must be rebound: invalidateAll and
 * setVariable set bits and request a rebind, and executeBindings swaps the flags to zero under the
 * lock and does its work for bit 4. Clicks read activityHandler at click time, so the listener
 * needs no rewiring when the handler changes.
 */
package com.welbelix.supermancall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingComponent;

import app.ui.click.ClickListener;
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity;
import com.welbelix.supermancall.features.scan_imei.DorviMexViewModel;
import com.ralsavex.uilib.zxing.ViewfinderView;

public class ActivityDorviMexBindingImpl extends ActivityDorviMexBinding implements ClickListener.ClickCallback {

    /**
     * Maps view ids to slots 3 through 9 of the bindings array that mapBindings fills.
     */
    @Nullable
    public static final SparseIntArray viewIdIndexMap;

    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(2131363601, 3);
        viewIdIndexMap.put(2131363058, 4);
        viewIdIndexMap.put(2131363538, 5);
        viewIdIndexMap.put(2131362525, 6);
        viewIdIndexMap.put(2131361971, 7);
        viewIdIndexMap.put(2131361986, 8);
        viewIdIndexMap.put(2131362509, 9);
    }

    @NonNull
    public final RelativeLayout containerLayout;
    /**
     * Dirty bits guarded by synchronized(this). It starts with every bit set, and the
     * constructor's invalidateAll then narrows it to 4.
     */
    public long pendingFlags = -1L;

    @Nullable
    public final View.OnClickListener callbackListener;

    public ActivityDorviMexBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 to 2 hold the views this binding touches, and 3 to 9 come from
        // viewIdIndexMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIdIndexMap));
    }

    private ActivityDorviMexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[7], (Button) bindings[8],
                (ImageView) bindings[2], (ImageView) bindings[9],
                (ImageView) bindings[6], (FrameLayout) bindings[0],
                (ViewfinderView) bindings[4], (TextView) bindings[5],
                (PreviewView) bindings[3]);
        imageView.setTag(null);
        containerLayout = (RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        frameLayout.setTag(null);
        setRootTag(root);
        // This is the only listener created in this class, so _internalCallbackOnClick does not
        // need to check sourceId.
        this.callbackListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackView) {
        // Read once into a local so the null check and the call use the same handler, even if
        // setVariable replaces it meanwhile. With no handler set, a click does nothing.
        final com.welbelix.supermancall.features.scan_imei.DorviMexActivity.ClickProxy activityHandler = this.activityHandler;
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
            // Takes and clears the flags in one locked step, so bits set during the rebind survive
            // for the next pass.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }

        // Only invalidateAll sets bit 4, so this runs after construction or a full invalidation.
        // Bit 2 from setVariable triggers nothing here.
        if ((dirtyFlags & 4) != 0) {
            this.imageView.setOnClickListener(this.callbackListener);
            com.ralsavex.module.pelvavan.common.view.CommonBindingAdapter.marginTopStatusHeight(this.containerLayout, true);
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
        synchronized (this) {
            pendingFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (21 == variableId) {
            DorviMexViewModel viewModel = (DorviMexViewModel) variable;
        } else if (4 == variableId) {
            activityHandler = (DorviMexActivity.ClickProxy) variable;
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
