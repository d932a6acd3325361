package com.ralsavex.uilib.image.zoomable.subscale;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

import zoom.listener.AttacherHook;
import zoom.listener.ScaleGestureListener;
import zoom.listener.SingleTapCallback;
import zoom.listener.TapGestureListener;
import zoom.listener.ViewTapCallback;

/**
 * Zoom and pan for a drawee: pinches (ScaleGestureListener), drags, double taps and taps
 * (TapGestureListener) change one matrix, which ExcellentDraweeView draws with. The scale stays
 * between minScale and maxScale, and the image is kept centred or covering the view.
 */
public class Attacher implements AttacherHook, View.OnTouchListener {
    public float minScale = 1.0f;
    public float doubleTapScale = 1.75f;
    public float maxScale = 3.0f;
    public SingleTapCallback photoTapListener;
    public ViewTapCallback viewTapListener;
    public View.OnLongClickListener longClickListener;
    public final Matrix matrix = new Matrix();
    public int imageWidth = -1;
    public int imageHeight = -1;
    private final WeakReference<DraweeView<GenericDraweeHierarchy>> draweeView;
    private final ScaleGestureListener scaleListener;
    private final GestureDetector gestureDetector;
    private final float[] values = new float[9];
    private final RectF displayRect = new RectF();

    public Attacher(DraweeView<GenericDraweeHierarchy> view) {
        draweeView = new WeakReference<>(view);
        view.setOnTouchListener(this);
        scaleListener = new ScaleGestureListener(view.getContext(), this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!scaleListener.isInProgress()) {
                    matrix.postTranslate(-dx, -dy);
                    checkAndDisplayMatrix();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                DraweeView<GenericDraweeHierarchy> view = getDraweeView();
                if (longClickListener != null && view != null) {
                    longClickListener.onLongClick(view);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new TapGestureListener(this));
    }

    public DraweeView<GenericDraweeHierarchy> getDraweeView() {
        return draweeView.get();
    }

    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY, boolean animate) {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null || scale < minScale || scale > maxScale) {
            return;
        }
        if (animate) {
            view.post(new ZoomRunnable(getScale(), scale, focusX, focusY));
        } else {
            matrix.setScale(scale, scale, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    /** One pinch step: factor relative to the last step, around the focus point. */
    public void onScale(float factor, float focusX, float focusY) {
        if (getScale() < maxScale || factor < 1.0f) {
            factor = Math.min(maxScale, getScale() * factor) / getScale();
            matrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    /** The image's size in pixels; the zoom starts again from the whole image. */
    public void update(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        matrix.reset();
        checkAndDisplayMatrix();
    }

    /** Where the image is drawn in the view, or null before its size is known. */
    public RectF getDisplayRect() {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null || imageWidth == -1 || imageHeight == -1) {
            return null;
        }
        displayRect.set(0, 0, imageWidth, imageHeight);
        view.getHierarchy().getActualImageBounds(displayRect);
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public void checkAndDisplayMatrix() {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        RectF rect = getDisplayRect();
        if (view == null) {
            return;
        }
        if (rect != null) {
            matrix.postTranslate(offset(rect.left, rect.right, view.getWidth()), offset(rect.top, rect.bottom, view.getHeight()));
        }
        view.invalidate();
    }

    /** Centres a side smaller than the view, else moves it so no gap shows at either end. */
    private static float offset(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < viewSize ? viewSize - end : 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleListener.scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The pager may take the drag back only while the image is not zoomed in.
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(scaleListener.isInProgress() || getScale() > minScale);
        }
        return true;
    }

    /** Animates the scale from one value to another over 200 ms around a focus point. */
    public class ZoomRunnable implements Runnable {
        private final float from;
        private final float to;
        private final float focusX;
        private final float focusY;
        private final long start = System.currentTimeMillis();

        public ZoomRunnable(float from, float to, float focusX, float focusY) {
            this.from = from;
            this.to = to;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            DraweeView<GenericDraweeHierarchy> view = getDraweeView();
            if (view == null) {
                return;
            }
            float t = Math.min(1f, (System.currentTimeMillis() - start) / 200f);
            float scale = from + t * (to - from);
            matrix.postScale(scale / getScale(), scale / getScale(), focusX, focusY);
            checkAndDisplayMatrix();
            if (t < 1f) {
                view.postOnAnimation(this);
            }
        }
    }
}
