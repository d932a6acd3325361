/*
 * Implements the media directory item binding. setMediaDir stores the directory and requests a
 * rebind, and executeBindings writes the directory's name and file count into two text views. The
 * item root doubles as the itemLayout field, so there is no separate root reference. Dirty bits
 * are taken and cleared under the object lock, so a change that arrives during a pass triggers
 * another pass.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.module.media.store.picker.R;

public class MediaStoreAdapterMediaDirBindingImpl extends MediaStoreAdapterMediaDirBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the cover image is found by id, in slot 3; slots 0 to 2 are the root, name and
        // count views that the pass writes to.
        sViewsWithIds.put(R.id.media_dir_cover, 3);
    }

    public MediaStoreAdapterMediaDirBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private MediaStoreAdapterMediaDirBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes itemLayout; slot 2 becomes countText and slot 1 nameText.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // The tags used to find these three views are reset to null once the references are held.
        this.itemLayout.setTag(null);
        this.countText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the all-fields bit. Together with the mediaDir bit 0x1, it makes up the
                // 0x3 mask tested in executeBindings.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 is the id for the media directory variable; any other id returns false.
        if (12 == variableId) {
            setMediaDir((app.media.album.MediaDir) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMediaDir(@Nullable app.media.album.MediaDir MediaDir) {
        // Stores the directory first, then raises flag 0x1, notifies observers of property 12 and
        // schedules a pass.
        this.mMediaDir = MediaDir;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int mediaDirFilesSize = 0;
        java.lang.String mediaDirFilesSizeInt = null;
        java.lang.String mediaDirName = null;
        java.util.List<com.ralsavex.module.media.store.base.MediaFile> mediaDirFiles = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen together, so a setMediaDir call during the pass raises a
            // fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        // Read once so that both texts come from the same directory.
        app.media.album.MediaDir mediaDir = mMediaDir;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null directory leaves the files and name null, so the name text is cleared and the
            // count reads 0.
            if (mediaDir != null) {
                mediaDirFiles = mediaDir.getFiles();
                mediaDirName = mediaDir.getName();
            }

            // file count, 0 when there is no list
            mediaDirFilesSize = ((mediaDirFiles) != null) ? mediaDirFiles.size() : 0;

            // A directory with 5 files gives a size of 5 and the text "5". Appending the empty
            // string leaves the value unchanged.
            mediaDirFilesSizeInt = (java.lang.String.valueOf(mediaDirFilesSize)) + ("");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both texts are written on every pass with either bit set, even when only one of them
            // changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, mediaDirFilesSizeInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, mediaDirName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mediaDir
        flag 1 (0x2L): null
    flag mapping end*/
}
