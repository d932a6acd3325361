/*
 * Holds direct references to the views of one media-file list item, together with the MediaFile
 * the item shows, so adapter code can reach each view without looking it up by id. The subclass
 * passes the views to the constructor in a fixed order and implements setMediaFile, which stores
 * the item in mMediaFile and schedules a rebind.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.base.MediaFile;

public abstract class MediaStoreAdapterMediaFileBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView mediaDuration;

    @NonNull
    public final AppCompatImageView mediaFileImage;

    @NonNull
    public final TextView mediaFileCheckbox;

    @NonNull
    public final FrameLayout mediaFileCheckboxContainer;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View mediaFileDisableMask;

    @NonNull
    public final AppCompatTextView mimeTypeText;

    @NonNull
    public final AppCompatImageView mediaFilePlay;

    /**
     * Read by the subclass's executeBindings to fill mimeTypeText; when it is null, that text is
     * set to null.
     */
    @Bindable
    public MediaFile mMediaFile;

    /**
     * Each view argument is stored as-is in the final field of the same name, so passing the views
     * in a different order wires the fields to the wrong views. _localFieldCount tells the base
     * class how many observable fields it must track.
     */
    public MediaStoreAdapterMediaFileBinding(Object _bindingComponent, View _root,
                                             int _localFieldCount, AppCompatTextView mediaDuration,
                                             AppCompatImageView mediaFileImage, TextView mediaFileCheckbox,
                                             FrameLayout mediaFileCheckboxContainer,
                                             ConstraintLayout rootLayout, View mediaFileDisableMask,
                                             AppCompatTextView mimeTypeText, AppCompatImageView mediaFilePlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaDuration = mediaDuration;
        this.mediaFileImage = mediaFileImage;
        this.mediaFileCheckbox = mediaFileCheckbox;
        this.mediaFileCheckboxContainer = mediaFileCheckboxContainer;
        this.rootLayout = rootLayout;
        this.mediaFileDisableMask = mediaFileDisableMask;
        this.mimeTypeText = mimeTypeText;
        this.mediaFilePlay = mediaFilePlay;
    }

    /**
     * The subclass stores the value in mMediaFile, marks it dirty and schedules a rebind; null is
     * accepted.
     */
    public abstract void setMediaFile(@Nullable MediaFile mediaFile);
}
