/*
 * Looks up the six views of the edit-image layout by id into slots 1 to 6 and passes them,
 * together with slot 0 as rootLayout, to the base constructor in its parameter order. No variables
 * are bound, so the dirty flag only marks that the first pass is pending after construction, and
 * executeBindings clears it.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.module.media.store.picker.R;

public class MediaStoreFragmentEditImageBindingImpl extends MediaStoreFragmentEditImageBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is rootLayout, so the listed ids fill slots 1 to 6.
        sViewsWithIds.put(R.id.crop_content, 1);
        sViewsWithIds.put(R.id.mosaic_content, 2);
        sViewsWithIds.put(R.id.rotate_button, 3);
        sViewsWithIds.put(R.id.option_bar_close, 4);
        sViewsWithIds.put(R.id.option_bar_title, 5);
        sViewsWithIds.put(R.id.option_bar_submit, 6);
    }

    public MediaStoreFragmentEditImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 7 covers slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private MediaStoreFragmentEditImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 4 (option_bar_close) becomes closeButton, slot 6 (option_bar_submit)
        // becomes submitButton and slot 5 (option_bar_title) becomes titleText.
        super(bindingComponent, root, 0
            , (com.edmodo.cropper.CropImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.ralsavex.module.media.store.base.widget.MediaStoreMosaicView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        // rootLayout is the view in slot 0, and its tag is cleared once it has been looked up.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag, so hasPendingBindings reports true until executeBindings
                // runs.
                mDirtyFlags = 0x1L;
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
            // Returns true for any id and stores nothing.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing here reads variables, so the bind pass only resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
