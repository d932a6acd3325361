/*
 * Collects the eleven views of the video preview layout into a slot array by id, then passes them
 * to the base constructor in its parameter order and keeps the root ConstraintLayout in
 * mboundView0. The layout binds no variables, so the dirty flag only marks that the first bind is
 * pending after construction, and executeBindings just clears it.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.module.media.store.picker.R;

public class MediaStoreAdapterPreviewVideoBindingImpl extends MediaStoreAdapterPreviewVideoBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The eleven ids fill slots 1 to 11, and slot 0 is the root ConstraintLayout.
        sViewsWithIds.put(R.id.player_view, 1);
        sViewsWithIds.put(R.id.video_play_icon, 2);
        sViewsWithIds.put(R.id.video_option_bar, 3);
        sViewsWithIds.put(R.id.video_current_time, 4);
        sViewsWithIds.put(R.id.video_seek_bar, 5);
        sViewsWithIds.put(R.id.video_total_time, 6);
        sViewsWithIds.put(R.id.video_mute, 7);
        sViewsWithIds.put(R.id.video_loading_container, 8);
        sViewsWithIds.put(R.id.video_loading, 9);
        sViewsWithIds.put(R.id.video_error_container, 10);
        sViewsWithIds.put(R.id.video_error, 11);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MediaStoreAdapterPreviewVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 12 covers slots 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private MediaStoreAdapterPreviewVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's order: for example, slot 1 (player_view) goes to
        // playerView, slot 11 (video_error) to errorText and slot 9 (video_loading) to the
        // ProgressBar parameter.
        super(bindingComponent, root, 0
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the root view back to this binding before the first bind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag; hasPendingBindings then reports true until executeBindings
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view values depend on variables here, so resetting the flags is the whole bind
            // pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
