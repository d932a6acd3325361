/*
 * Binds a MediaFile to the media item layout. The views are first collected into an array by slot
 * and handed to the base class; after that, each rebind writes the current MediaFile's mime type
 * into mimeTypeText. Changes are tracked in mDirtyFlags, a bit set guarded by this object's lock:
 * setMediaFile sets 0x1, invalidateAll sets 0x2, and executeBindings takes and clears the bits,
 * updating the text if either bit was set.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.module.media.store.picker.R;

public class MediaStoreAdapterMediaFileBindingImpl extends MediaStoreAdapterMediaFileBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to slots in the bindings array. Slots 0 and 1 have no entry here, so the
        // root layout and mimeTypeText are not found by id.
        sViewsWithIds.put(R.id.media_file, 2);
        sViewsWithIds.put(R.id.media_file_checkbox_container, 3);
        sViewsWithIds.put(R.id.media_file_checkbox, 4);
        sViewsWithIds.put(R.id.media_file_play, 5);
        sViewsWithIds.put(R.id.media_duration, 6);
        sViewsWithIds.put(R.id.media_file_disable_mask, 7);
    }

    public MediaStoreAdapterMediaFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 8 gives slots 0 to 7, and 7 is the highest slot listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private MediaStoreAdapterMediaFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must line up with the base constructor's parameter order: for example, slot 6
        // (media_duration) becomes mediaDuration, slot 0 becomes rootLayout and slot 1 becomes
        // mimeTypeText.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            );
        // Clears the tags of the two views that have no id entry in sViewsWithIds.
        this.rootLayout.setTag(null);
        this.mimeTypeText.setTag(null);
        // setRootTag lets the root view be mapped back to this binding, and invalidateAll then
        // schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assignment overwrites the flags rather than ORing into them, so a pending 0x1 is
        // dropped; the text is still refreshed because executeBindings tests 0x1 and 0x2 together
        // through the mask 0x3.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from any set or invalidate until executeBindings resets the flags to zero.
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
        // 9 is the variable id of mediaFile
        if (9 == variableId) {
            // Any other id makes this method return false, which tells the caller that this layout
            // has no such variable.
            setMediaFile((com.ralsavex.module.media.store.base.MediaFile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMediaFile(@Nullable com.ralsavex.module.media.store.base.MediaFile MediaFile) {
        this.mMediaFile = MediaFile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 9 is the same id that setVariable accepts, so anything observing this
        // binding learns that mediaFile changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to super, so there is nothing observable to react to and
        // the method always returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means that a setMediaFile arriving
            // during the bind sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralsavex.module.media.store.base.MediaFile mediaFile = mMediaFile;
        java.lang.String mimeTypeTextMimeType = null;
        // The mask 0x3 covers both flags. For example, right after construction the flags are 0x2,
        // and 0x2 & 0x3 = 0x2, so the text is set even though mMediaFile is still null.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no MediaFile, mimeTypeTextMimeType stays null and the text view is given
                // null.
                if (mediaFile != null) {
                    // read mediaFile.mimeType
                    mimeTypeTextMimeType = mediaFile.getMimeType();
                }

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mimeTypeText, mimeTypeTextMimeType);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mediaFile
        flag 1 (0x2L): null
    flag mapping end*/
}
