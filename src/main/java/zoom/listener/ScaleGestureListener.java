/*
 * Receives pinch callbacks from its own ScaleGestureDetector and forwards them to an Attacher.
 * Each finite scale step goes to Attacher.onScale with the gesture's focus point, and when a pinch
 * ends below the attacher's minimum scale a ZoomRunnable is posted to animate back. The
 * constructor reads the platform's touch slop and minimum fling velocity, and getActiveX and
 * getActiveY read the pointer at activePointerIndex, falling back to the first pointer.
 */
package zoom.listener;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;

import com.ralsavex.uilib.image.zoomable.subscale.Attacher;

import java.lang.reflect.Field;

public class ScaleGestureListener
implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Starts at -1, which is never a valid MotionEvent pointer id.
     */
    public int activePointerId = -1;
    public int activePointerIndex = 0;
    public final AttacherHook attacher;
    public boolean isDragging;
    public float lastFocusX;
    public float lastFocusY;
    public final float minFlingVelocity;
    public final ScaleGestureDetector scaleDetector;
    public final float touchSlop;
    public VelocityTracker velocityTracker;

    public ScaleGestureListener(Context context, AttacherHook attacherHook) {
        // The detector reports to this object, so onScaleBegin, onScale and onScaleEnd below are
        // driven by events fed to it.
        this.scaleDetector = new ScaleGestureDetector(context, this);
        // Clear the detector's minimum span so that small pinches are recognized too
        try {
            // Reflection on the private field mMinSpan; if it is absent or inaccessible on a
            // platform version, the exception is printed and the default minimum span stays.
            Field field = this.scaleDetector.getClass().getDeclaredField("mMinSpan");
            field.setAccessible(true);
            field.set(this.scaleDetector, 0);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        this.attacher = attacherHook;
        // Both values come back already scaled to the display density, in pixels.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    public final float getActiveX(MotionEvent motionEvent) {
        try {
            // If activePointerIndex is out of range for this event the platform throws, and the
            // first pointer's coordinate is used instead.
            return MotionEventCompat.getX(motionEvent, this.activePointerIndex);
        }
        catch (Exception exception) {
            return motionEvent.getX();
        }
    }

    public final float getActiveY(MotionEvent motionEvent) {
        try {
            return MotionEventCompat.getY(motionEvent, this.activePointerIndex);
        }
        catch (Exception exception) {
            return motionEvent.getY();
        }
    }

    public boolean isInProgress() {
        return this.scaleDetector.isInProgress();
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        // A non-finite factor, possible when the previous span is zero, is never passed on;
        // returning false tells the detector the event was not consumed, so the next factor is
        // measured against the same earlier span.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        Attacher attacher = (Attacher)this.attacher;
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();
        attacher.onScale(scaleFactor, focusX, focusY);
        // Returning true lets the detector take the current span as the new reference, so each
        // factor is relative to the previous event: spans 200 then 220 give 1.1.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        Attacher attacher = (Attacher)this.attacher;
        ImageView imageView = attacher.getDraweeView();
        // Without a view there is nothing to post the animation to.
        if (imageView == null) {
            return;
        }
        // Zoomed out below the minimum: animate back to the minimum scale
        if (attacher.getScale() < attacher.minScale) {
            RectF rectF = attacher.getDisplayRect();
            if (rectF == null) {
                return;
            }
            // Posting runs the animation on the view's UI thread, from the current scale up to
            // minScale, centred on the displayed rectangle rather than the pinch focus.
            imageView.post(attacher.new ZoomRunnable(attacher.getScale(), attacher.minScale, rectF.centerX(), rectF.centerY()));
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Accepting the begin is what makes the detector go on to deliver onScale and onScaleEnd
        // for this pinch.
        return true;
    }
}
