/*
 * Implements the image editing screen binding. The constructor locates the views of the inflated
 * layout by slot index, and each binding pass wires seven click listeners to the current
 * ImageEditListener. setHandler records the handler, raises a dirty bit and requests a rebind.
 * executeBindings later takes and clears the dirty bits under the object lock, then attaches the
 * listeners, or detaches them all when the handler is null. Each listener is a small static class
 * that holds the handler in its value field; it is created once, re-pointed on later passes, and
 * calls one handler method between instrumentation enter and exit hooks.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.module.media.store.picker.R;

import app.media.store.picker.click.ImageEditListener;

public class MediaStoreActivityEditImageBindingImpl extends MediaStoreActivityEditImageBinding {

    /**
     * Maps resource ids of views that carry no binding expression to their slot in the bindings
     * array. Slots 8 to 20 come from here, while slots 0 to 7 are the root and the views that
     * receive click listeners.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.preview_container, 8);
        sViewsWithIds.put(R.id.title_bar_container, 9);
        sViewsWithIds.put(R.id.title_bar_count, 10);
        sViewsWithIds.put(R.id.selected_container, 11);
        sViewsWithIds.put(R.id.bottom_menu, 12);
        sViewsWithIds.put(R.id.beautifyIcon, 13);
        sViewsWithIds.put(R.id.beautifyText, 14);
        sViewsWithIds.put(R.id.cropIcon, 15);
        sViewsWithIds.put(R.id.cropText, 16);
        sViewsWithIds.put(R.id.mosaicIcon, 17);
        sViewsWithIds.put(R.id.mosaicText, 18);
        sViewsWithIds.put(R.id.brushIcon, 19);
        sViewsWithIds.put(R.id.brushText, 20);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // click listeners, reused across rebinds
    @Nullable
    public MediaStoreActivityEditImageBindingImpl.SubmitClickListener mHandlerOnClickSubmitAndroidViewViewOnClickListener;
    /**
     * There is one cached instance per listener type, and each stays null until the first pass
     * with a non-null handler. Later passes only change the instance's value field, so each view
     * keeps receiving the same listener object.
     */
    @Nullable
    public MediaStoreActivityEditImageBindingImpl.CloseClickListener mHandlerOnClickCloseAndroidViewViewOnClickListener;
    @Nullable
    public MediaStoreActivityEditImageBindingImpl.DeleteClickListener mHandlerOnClickDeleteAndroidViewViewOnClickListener;
    @Nullable
    public MediaStoreActivityEditImageBindingImpl.BeautyClickListener mHandlerOnClickBeautyAndroidViewViewOnClickListener;
    @Nullable
    public MediaStoreActivityEditImageBindingImpl.CropClickListener mHandlerOnClickCropAndroidViewViewOnClickListener;
    @Nullable
    public MediaStoreActivityEditImageBindingImpl.MosaicClickListener mHandlerOnClickMosaicAndroidViewViewOnClickListener;
    @Nullable
    public MediaStoreActivityEditImageBindingImpl.BrushClickListener mHandlerOnClickBrushAndroidViewViewOnClickListener;

    /**
     * Scans root into a 21-slot array, using sViewsWithIds for the views located by id, and hands
     * the filled array to the private constructor.
     */
    public MediaStoreActivityEditImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }
    private MediaStoreActivityEditImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order decides which view each field gets: slot 1 becomes closeIcon, slot 2
        // titleBarDelete, slot 3 submitBtn, and slots 4 to 7 the beautify, crop, mosaic and brush
        // menus. If the order and the layout disagree, a cast fails or a listener lands on the
        // wrong view.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (androidx.viewpager2.widget.ViewPager2) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            );
        // The views in slots 0 to 7 were found through their tags. Once the references are held,
        // those tags are reset to null.
        this.beautifyMenu.setTag(null);
        this.brushContainer.setTag(null);
        this.cropMenu.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mosaicMenu.setTag(null);
        this.submitBtn.setTag(null);
        this.closeIcon.setTag(null);
        this.titleBarDelete.setTag(null);
        // Tags the root with this binding. It then marks everything dirty so that a first pass
        // runs even if no handler is ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with the all-fields bit 0x2 instead of OR-ing it in, which
                // also overwrites the all-ones starting value. Either this bit or the handler bit
                // 0x1 falls inside the 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag means a pass is due. The lock is the same one held while
            // executeBindings takes and clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is the id this binding uses for the handler variable. Any other id stores nothing and
        // returns false.
        if (5 == variableId) {
            setHandler((ImageEditListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable ImageEditListener Handler) {
        // The field is written before the dirty bit is raised, so a pass that sees bit 0x1 reads
        // the new handler. notifyPropertyChanged(5) informs observers of the bindable property,
        // and requestRebind schedules executeBindings.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so there is no observed field whose change could
        // need handling.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the flags and clears them in one locked step. A setHandler call that
            // arrives during the pass raises a fresh bit and causes another pass rather than being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handlerOnClickCropAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnClickDeleteAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnClickBrushAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnClickCloseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnClickSubmitAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnClickMosaicAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnClickBeautyAndroidViewViewOnClickListener = null;
        // Read once, so every listener built in this pass wraps the same handler object.
        ImageEditListener handler = mHandler;

        // After setHandler(h) the flags are 0x1, and after invalidateAll they are 0x2; both pass
        // the 0x3 mask. With a null handler, all seven locals stay null.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null handler, the cached listeners are left as they are and still hold
                // the previous handler, but none of them is attached below.
                if (handler != null) {
                    // handler::onClickCrop
                    if (mHandlerOnClickCropAndroidViewViewOnClickListener == null) {
                        mHandlerOnClickCropAndroidViewViewOnClickListener = new CropClickListener();
                    }
                    // Swapping handlers, for example from A to B, keeps this same listener object
                    // and only changes its value from A to B. The same holds for the six blocks
                    // that follow.
                    mHandlerOnClickCropAndroidViewViewOnClickListener.value = handler;
                    handlerOnClickCropAndroidViewViewOnClickListener = mHandlerOnClickCropAndroidViewViewOnClickListener;
                    // handler::onClickDelete
                    if (mHandlerOnClickDeleteAndroidViewViewOnClickListener == null) {
                        mHandlerOnClickDeleteAndroidViewViewOnClickListener = new DeleteClickListener();
                    }
                    mHandlerOnClickDeleteAndroidViewViewOnClickListener.value = handler;
                    handlerOnClickDeleteAndroidViewViewOnClickListener = mHandlerOnClickDeleteAndroidViewViewOnClickListener;
                    // handler::onClickBrush
                    if (mHandlerOnClickBrushAndroidViewViewOnClickListener == null) {
                        mHandlerOnClickBrushAndroidViewViewOnClickListener = new BrushClickListener();
                    }
                    mHandlerOnClickBrushAndroidViewViewOnClickListener.value = handler;
                    handlerOnClickBrushAndroidViewViewOnClickListener = mHandlerOnClickBrushAndroidViewViewOnClickListener;
                    // handler::onClickClose
                    if (mHandlerOnClickCloseAndroidViewViewOnClickListener == null) {
                        mHandlerOnClickCloseAndroidViewViewOnClickListener = new CloseClickListener();
                    }
                    mHandlerOnClickCloseAndroidViewViewOnClickListener.value = handler;
                    handlerOnClickCloseAndroidViewViewOnClickListener = mHandlerOnClickCloseAndroidViewViewOnClickListener;
                    // handler::onClickSubmit
                    if (mHandlerOnClickSubmitAndroidViewViewOnClickListener == null) {
                        mHandlerOnClickSubmitAndroidViewViewOnClickListener = new SubmitClickListener();
                    }
                    mHandlerOnClickSubmitAndroidViewViewOnClickListener.value = handler;
                    handlerOnClickSubmitAndroidViewViewOnClickListener = mHandlerOnClickSubmitAndroidViewViewOnClickListener;
                    // handler::onClickMosaic
                    if (mHandlerOnClickMosaicAndroidViewViewOnClickListener == null) {
                        mHandlerOnClickMosaicAndroidViewViewOnClickListener = new MosaicClickListener();
                    }
                    mHandlerOnClickMosaicAndroidViewViewOnClickListener.value = handler;
                    handlerOnClickMosaicAndroidViewViewOnClickListener = mHandlerOnClickMosaicAndroidViewViewOnClickListener;
                    // handler::onClickBeauty
                    if (mHandlerOnClickBeautyAndroidViewViewOnClickListener == null) {
                        mHandlerOnClickBeautyAndroidViewViewOnClickListener = new BeautyClickListener();
                    }
                    mHandlerOnClickBeautyAndroidViewViewOnClickListener.value = handler;
                    handlerOnClickBeautyAndroidViewViewOnClickListener = mHandlerOnClickBeautyAndroidViewViewOnClickListener;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Attaches all seven listeners. When the handler was null, each view gets null
            // instead, which removes any listener set on an earlier pass.
            this.beautifyMenu.setOnClickListener(handlerOnClickBeautyAndroidViewViewOnClickListener);
            this.brushContainer.setOnClickListener(handlerOnClickBrushAndroidViewViewOnClickListener);
            this.cropMenu.setOnClickListener(handlerOnClickCropAndroidViewViewOnClickListener);
            this.mosaicMenu.setOnClickListener(handlerOnClickMosaicAndroidViewViewOnClickListener);
            this.submitBtn.setOnClickListener(handlerOnClickSubmitAndroidViewViewOnClickListener);
            this.closeIcon.setOnClickListener(handlerOnClickCloseAndroidViewViewOnClickListener);
            this.titleBarDelete.setOnClickListener(handlerOnClickDeleteAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations

    @NBSInstrumented
    public static class DeleteClickListener implements android.view.View.OnClickListener{
        /**
         * Set by executeBindings before the listener is attached, and this listener is attached
         * only while the handler is non-null. It serves the title bar delete view.
         */
        public ImageEditListener value;
        @Override
        public void onClick(android.view.View arg0) {
            // The enter and exit hooks bracket the delegated call so the click is recorded. The
            // clicked view is passed straight to the handler.
            NBSActionInstrumentation.onClickEventEnter(arg0);
                this.value.onClickDelete(arg0);
            NBSActionInstrumentation.onClickEventExit();        }
    }
    @NBSInstrumented
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        /**
         * Serves submitBtn.
         */
        public ImageEditListener value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSActionInstrumentation.onClickEventEnter(arg0);
                this.value.onClickSubmit(arg0);
            NBSActionInstrumentation.onClickEventExit();        }
    }
    @NBSInstrumented
    public static class CropClickListener implements android.view.View.OnClickListener{
        /**
         * Serves cropMenu.
         */
        public ImageEditListener value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSActionInstrumentation.onClickEventEnter(arg0);
                this.value.onClickCrop(arg0);
            NBSActionInstrumentation.onClickEventExit();        }
    }
    @NBSInstrumented
    public static class BeautyClickListener implements android.view.View.OnClickListener{
        /**
         * Serves beautifyMenu.
         */
        public ImageEditListener value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSActionInstrumentation.onClickEventEnter(arg0);
                this.value.onClickBeauty(arg0);
            NBSActionInstrumentation.onClickEventExit();        }
    }
    @NBSInstrumented
    public static class MosaicClickListener implements android.view.View.OnClickListener{
        /**
         * Serves mosaicMenu.
         */
        public ImageEditListener value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSActionInstrumentation.onClickEventEnter(arg0);
                this.value.onClickMosaic(arg0);
            NBSActionInstrumentation.onClickEventExit();        }
    }
    @NBSInstrumented
    public static class CloseClickListener implements android.view.View.OnClickListener{
        /**
         * Serves closeIcon.
         */
        public ImageEditListener value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSActionInstrumentation.onClickEventEnter(arg0);
                this.value.onClickClose(arg0);
            NBSActionInstrumentation.onClickEventExit();        }
    }
    @NBSInstrumented
    public static class BrushClickListener implements android.view.View.OnClickListener{
        /**
         * Serves brushContainer.
         */
        public ImageEditListener value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSActionInstrumentation.onClickEventEnter(arg0);
                this.value.onClickBrush(arg0);
            NBSActionInstrumentation.onClickEventExit();        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
