/*
 * Keeps the self-check screen's views in step with a view model's LiveData bean and routes two
 * clicks to a click proxy. Setting the vm or click variable, or a change in the observed LiveData,
 * sets bits in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits
 * under the lock and updates only the views tied to them. The LiveData is watched through
 * observable slot 0, so bean changes come back in through onFieldChange. Both click listeners are
 * built once in the constructor and read the proxy only when a click arrives.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbelix.supermancall.R;

import app.ui.click.ClickListener;

public class ActivitySelfCheckBindingImpl extends ActivitySelfCheckBinding implements ClickListener.ClickCallback {

    /**
     * Maps layout view ids to slots 6 to 12 of the array that mapBindings fills; slots 0 to 5 are
     * filled from the layout's binding tags instead.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIdMap;
    static {
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.image_status, 6);
        viewIdMap.put(R.id.content_layout, 7);
        viewIdMap.put(R.id.status_error_image, 8);
        viewIdMap.put(R.id.footer_layout, 9);
        viewIdMap.put(R.id.footer_desc_layout, 10);
        viewIdMap.put(R.id.content_recycler, 11);
        viewIdMap.put(R.id.recycler_view_self_check, 12);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Built with source id 2, which _internalCallbackOnClick turns into activityHandler.start();
     * it is attached to titleText.
     */
    @Nullable
    public final android.view.View.OnClickListener retryClickListener;
    /**
     * Built with source id 1, which _internalCallbackOnClick turns into activityHandler.finish();
     * it is attached to imageView.
     */
    @Nullable
    public final android.view.View.OnClickListener closeClickListener;

    /**
     * mapBindings walks the root view into an array of 13 slots, one per mapped view, before the
     * private constructor casts typed views out of it.
     */
    public ActivitySelfCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, viewIdMap));
    }
    private ActivitySelfCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the bean LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        // The binding tags are no longer needed once the views are mapped, so they are cleared on
        // each bound view.
        this.imageView.setTag(null);
        this.backImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        this.footerText.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(root);
        // listeners
        retryClickListener = new app.ui.click.ClickListener(this, 2);
        closeClickListener = new app.ui.click.ClickListener(this, 1);
        // Schedules the first full bind; until it runs the views show the layout's defaults.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8 alone instead of OR-ing; because the mask 0xb in executeBindings
     * includes 0x8, one full pass reruns both the bean block and the listener block.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any set bit, including the all-ones starting value, means a bind is still due.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the view model or click proxy, marks its bit and schedules a rebind; any other id
     * returns false so the caller knows the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.welbelix.supermancall.BR.vm == variableId) {
            // Bit 0x2 falls inside 0xb, so the next pass re-reads the bean from this view model
            // and moves the LiveData registration to it.
            this.viewModel = (com.welbelix.supermancall.features.selfcheck.SelfCheckActivityViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(com.welbelix.supermancall.BR.vm);
            super.requestRebind();
        }
        else if (com.welbelix.supermancall.BR.click == variableId) {
            // Bit 0x4 lies outside both masks in executeBindings (0x4 & 0xb and 0x4 & 0x8 are 0),
            // so a new proxy updates no view and takes effect when a click reads activityHandler.
            this.activityHandler = (com.welbelix.supermancall.features.selfcheck.SelfCheckActivity.ClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(com.welbelix.supermancall.BR.click);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Slot 0 is the only observable slot; any other slot id is ignored and returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                androidx.lifecycle.MutableLiveData<com.welbelix.supermancall.features.selfcheck.SelfCheckBean> viewModelBeanLiveData = (androidx.lifecycle.MutableLiveData<com.welbelix.supermancall.features.selfcheck.SelfCheckBean>) object;
                return onStatusChanged(fieldId);
        }
        return false;
    }
    /**
     * Returning true makes ViewDataBinding schedule a rebind, and bit 0x1 makes that pass re-read
     * the bean values.
     */
    public final boolean onStatusChanged(int fieldId) {
        // 0 stands for a change of the whole observed value
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change that lands during
        // binding sets fresh bits and is bound by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBeanErrorNumText = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelBeanStatusImageVisibility = 0;
        java.lang.String viewModelBeanStatusText = null;
        androidx.lifecycle.LiveData<com.welbelix.supermancall.features.selfcheck.SelfCheckBean> viewModelBeanLiveData = null;
        com.welbelix.supermancall.features.selfcheck.SelfCheckActivityViewModel viewModel = this.viewModel;
        java.lang.String viewModelBeanControlText = null;
        com.welbelix.supermancall.features.selfcheck.SelfCheckBean viewModelBeanGetValue = null;

        // 0xb is bits 0x1, 0x2 and 0x8: a bean change, a new view model or full invalidation.
        // After setVariable(vm) the flags are 0x2, and 0x2 & 0xb is 0x2, so this block runs.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.bean
                    viewModelBeanLiveData = viewModel.getBeanLiveData();
                }
                // Called even with null, so a view model set to null drops the watch on the
                // previously registered LiveData.
                updateLiveDataRegistration(0, viewModelBeanLiveData);


                if (viewModelBeanLiveData != null) {
                    // read viewModel.bean.getValue()
                    viewModelBeanGetValue = viewModelBeanLiveData.getValue();
                }

                // With no bean, the visibility stays 0, which is View.VISIBLE, and all three texts
                // stay null.
                if (viewModelBeanGetValue != null) {
                    viewModelBeanStatusText = viewModelBeanGetValue.getStatusText();
                    androidxDatabindingViewDataBindingSafeUnboxViewModelBeanStatusImageVisibility = viewModelBeanGetValue.getStatusImageVisibility();
                    viewModelBeanControlText = viewModelBeanGetValue.getControlText();
                    viewModelBeanErrorNumText = viewModelBeanGetValue.getErrorNumText();
                }
        }
        // Only invalidateAll sets 0x8, so the listeners and the root layout call run once per full
        // invalidation and not on each bean change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.imageView.setOnClickListener(closeClickListener);
            com.ralsavex.module.pelvavan.common.view.CommonBindingAdapter.belowStatus(this.rootLayout, false);
            this.titleText.setOnClickListener(retryClickListener);
        }
        // The visibility and the three texts all come from the single bean snapshot read above, so
        // they never mix values from two beans.
        if ((dirtyFlags & 0xbL) != 0) {

            this.backImage.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelBeanStatusImageVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelBeanControlText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, viewModelBeanErrorNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, viewModelBeanStatusText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1 is the close listener and 2 the retry listener; any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activityHandler
                com.welbelix.supermancall.features.selfcheck.SelfCheckActivity.ClickProxy activityHandler = this.activityHandler;
                // activityHandler != null
                boolean activityHandlerJavaLangObjectNull = false;



                // Reading the field once into a local means a concurrent setVariable cannot null
                // it between the check and the call; with no proxy the click is dropped.
                activityHandlerJavaLangObjectNull = (activityHandler) != (null);
                if (activityHandlerJavaLangObjectNull) {




                    activityHandler.finish();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activityHandler
                com.welbelix.supermancall.features.selfcheck.SelfCheckActivity.ClickProxy activityHandler = this.activityHandler;
                // activityHandler != null
                boolean activityHandlerJavaLangObjectNull = false;



                // Same single read as the close case, so start() is called only on the proxy that
                // passed the null check.
                activityHandlerJavaLangObjectNull = (activityHandler) != (null);
                if (activityHandlerJavaLangObjectNull) {




                    activityHandler.start();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.bean
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): activityHandler
        flag 3 (0x8L): null
    flag mapping end*/
}
