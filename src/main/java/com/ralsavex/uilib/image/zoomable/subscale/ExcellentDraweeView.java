package com.ralsavex.uilib.image.zoomable.subscale;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import zoom.listener.SingleTapCallback;
import zoom.listener.ViewTapCallback;

/**
 * A drawee the user can zoom and pan (through its Attacher); while the drawee matrix is enabled
 * the image is drawn with the Attacher's matrix.
 */
public class ExcellentDraweeView extends SimpleDraweeView {
    public Attacher attacher;
    public boolean enableDraweeMatrix = true;

    public ExcellentDraweeView(Context context) {
        super(context);
        attacher = new Attacher(this);
    }

    public ExcellentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new Attacher(this);
    }

    public ExcellentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new Attacher(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        if (enableDraweeMatrix) {
            canvas.concat(attacher.matrix);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setEnableDraweeMatrix(boolean enable) {
        enableDraweeMatrix = enable;
        invalidate();
    }

    public void updateImageSize(int imageWidth, int imageHeight) {
        attacher.update(imageWidth, imageHeight);
    }

    public void setOnPhotoTapListener(SingleTapCallback listener) {
        attacher.photoTapListener = listener;
    }

    public void setOnViewTapListener(ViewTapCallback listener) {
        attacher.viewTapListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        attacher.longClickListener = listener;
    }
}
