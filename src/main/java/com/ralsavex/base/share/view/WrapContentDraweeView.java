/*
 * Resizes a Fresco drawee view to the pixel size of each image it loads. setImageURI builds a
 * controller that carries a listener. That listener copies the width and height from both
 * intermediate and final image info into the layout params and the aspect ratio.
 */
package com.ralsavex.base.share.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;

/**
 * 布局大小根据图片大小进行的调整
 */
public class WrapContentDraweeView extends ZZSimpleDraweeView {

    /**
     * One listener is shared by every controller this view builds. An intermediate image can
     * resize the view once before the final image resizes it again.
     */
    public final ControllerListener imageListener = new BaseControllerListener() {

        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            ImageInfo info = (ImageInfo) imageInfo;
            updateLayoutSize(info);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            ImageInfo info = (ImageInfo) imageInfo;
            updateLayoutSize(info);
        }
    };

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WrapContentDraweeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Requires the view to already have layout params, and a null info leaves the size unchanged.
     * A 400 by 200 image sets width 400, height 200 and aspect ratio 2.0; a height of 0 would give
     * an infinite or NaN ratio from float division.
     */
    public void updateLayoutSize(@Nullable ImageInfo info) {
        if (info != null) {
            getLayoutParams().width = info.getWidth();
            getLayoutParams().height = info.getHeight();
            setAspectRatio(info.getWidth()*1f/info.getHeight());
        }
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) getControllerBuilder();
        // Passing the current controller as the old one lets Fresco reuse it instead of building
        // fresh state, and the caller context is handed through to the request.
        DraweeController controller = builder.setControllerListener(imageListener)
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build();
        setController(controller);
    }

}
