/*
 * Holds the three views of a selected-image preview item (the thumbnail, the focus mark and the
 * delete icon) so callers can reach them directly; this layout binds no variables.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class MediaStoreAdapterPreviewImageSelectedBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView deleteIcon;

    @NonNull
    public final View focusMark;

    @NonNull
    public final AppCompatImageView imageThumb;

    /**
     * Views are stored in the order received, deleteIcon then focusMark then imageThumb, so the
     * subclass has to pass them in that order.
     */
    public MediaStoreAdapterPreviewImageSelectedBinding(Object _bindingComponent, View _root,
                                                        int _localFieldCount, AppCompatImageView deleteIcon,
                                                        View focusMark, AppCompatImageView imageThumb) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteIcon = deleteIcon;
        this.focusMark = focusMark;
        this.imageThumb = imageThumb;
    }
}
