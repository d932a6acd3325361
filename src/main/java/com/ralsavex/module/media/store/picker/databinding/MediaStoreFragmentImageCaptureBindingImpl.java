package com.ralsavex.module.media.store.picker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralsavex.module.media.store.picker.R;

public class MediaStoreFragmentImageCaptureBindingImpl extends MediaStoreFragmentImageCaptureBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_preview, 1);
        sViewsWithIds.put(R.id.focus_point_view, 2);
        sViewsWithIds.put(R.id.title_bar_container, 3);
        sViewsWithIds.put(R.id.album_icon, 4);
        sViewsWithIds.put(R.id.title_bar_text, 5);
        sViewsWithIds.put(R.id.switch_button_container, 6);
        sViewsWithIds.put(R.id.gallery_button, 7);
        sViewsWithIds.put(R.id.description_text, 8);
        sViewsWithIds.put(R.id.flash_button, 9);
        sViewsWithIds.put(R.id.capture_button, 10);
        sViewsWithIds.put(R.id.timer_text, 11);
        sViewsWithIds.put(R.id.template_sample, 12);
        sViewsWithIds.put(R.id.template_sample_des, 13);
        sViewsWithIds.put(R.id.thumbnail_image, 14);
        sViewsWithIds.put(R.id.template_sample_bottom_text, 15);
        sViewsWithIds.put(R.id.tips, 16);
        sViewsWithIds.put(R.id.camera_template_recommend_area, 17);
        sViewsWithIds.put(R.id.bottom_layout_content, 18);
        sViewsWithIds.put(R.id.selected_container, 19);
        sViewsWithIds.put(R.id.photo_list, 20);
        sViewsWithIds.put(R.id.overlay_view, 21);
        sViewsWithIds.put(R.id.title_text, 22);
        sViewsWithIds.put(R.id.close_button, 23);
        sViewsWithIds.put(R.id.submit_button, 24);
    }

    public MediaStoreFragmentImageCaptureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }

    private MediaStoreFragmentImageCaptureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.camera.view.PreviewView) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.view.View) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]);
        this.bottomBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
