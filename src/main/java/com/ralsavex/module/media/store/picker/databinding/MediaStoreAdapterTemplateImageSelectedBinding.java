/*
 * Holds the views of a selected-template item: the content and template images, the delete icon,
 * the selection mark, the tip text and the template name. The subclass passes the views in a fixed
 * order and the constructor keeps each one in the final field of the same name.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MediaStoreAdapterTemplateImageSelectedBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgContent;

    @NonNull
    public final ImageView imgIconDelete;

    @NonNull
    public final ImageView imgTemplate;

    @NonNull
    public final ConstraintLayout itemContent;

    @NonNull
    public final View selectedMark;

    @NonNull
    public final TextView templateTip;

    @NonNull
    public final AppCompatTextView textTemplateName;

    /**
     * Arguments arrive in the subclass's slot order 3, 8, 4, 2, 1, 5, 7, 6 and 9, so any change to
     * this parameter list also changes which view each field receives.
     */
    public MediaStoreAdapterTemplateImageSelectedBinding(Object _bindingComponent, View _root,
                                                         int _localFieldCount, ImageView imgContent,
                                                         ImageView imgIconDelete, ImageView videoIcon,
                                                         ImageView imgTemplate, ConstraintLayout itemContent,
                                                         View selectedMark, TextView templateTip,
                                                         AppCompatTextView coverMark, AppCompatTextView textTemplateName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgContent = imgContent;
        this.imgIconDelete = imgIconDelete;
        this.imgTemplate = imgTemplate;
        this.itemContent = itemContent;
        this.selectedMark = selectedMark;
        this.templateTip = templateTip;
        this.textTemplateName = textTemplateName;
    }
}
