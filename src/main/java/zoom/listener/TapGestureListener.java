/*
 * Handles double and single taps for a zoomable Attacher. A double tap toggles between the minimum
 * scale and the double-tap scale around the tap point. A confirmed single tap is offered first to
 * the photo tap listener, with the position as fractions of the displayed image, and otherwise to
 * the view tap listener with raw view coordinates.
 */
package zoom.listener;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.ralsavex.uilib.image.zoomable.subscale.Attacher;

public class TapGestureListener
implements GestureDetector.OnDoubleTapListener {
    public Attacher attacher;

    public TapGestureListener(Attacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        Attacher attacher = this.attacher;
        if (attacher == null) {
            return false;
        }
        try {
            float scale = attacher.getScale();
            float focusX = motionEvent.getX();
            float focusY = motionEvent.getY();
            // Above the minimum it zooms out, exactly at the minimum it zooms in, and below the
            // minimum nothing changes; the middle case needs getScale to equal minScale exactly.
            if (scale > this.attacher.minScale) {
                this.attacher.setScale(this.attacher.minScale, focusX, focusY, true);
            } else if (scale == this.attacher.minScale) {
                this.attacher.setScale(this.attacher.doubleTapScale, focusX, focusY, true);
            }
        }
        catch (Exception exception) {}
        // Returns true even when scaling threw, so the detector treats the double tap as consumed
        // either way.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        // The down, move and up events inside a double tap are left to other handlers.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        ViewTapCallback viewTapCallback;
        Attacher attacher = this.attacher;
        if (attacher == null) {
            return false;
        }
        DraweeView<GenericDraweeHierarchy> draweeView = attacher.getDraweeView();
        if (draweeView == null) {
            return false;
        }
        if (attacher.photoTapListener != null) {
            RectF rectF = attacher.getDisplayRect();
            if (rectF != null) {
                // A tap at x 300 on an image rectangle with left 100 and width 400 reports 0.5.
                float tapX = motionEvent.getX();
                float tapY = motionEvent.getY();
                // Taps outside the image rectangle fall through to the view tap listener below.
                if (rectF.contains(tapX, tapY)) {
                    // Tap position relative to the displayed image, in the range 0..1
                    attacher.photoTapListener.onPhotoTap(draweeView, (tapX - rectF.left) / rectF.width(), (tapY - rectF.top) / rectF.height());
                    return true;
                }
            }
        }
        // Used when there is no photo tap listener or the tap missed the image; returns false only
        // if neither listener exists.
        if ((viewTapCallback = this.attacher.viewTapListener) != null) {
            viewTapCallback.onViewTap(draweeView, motionEvent.getX(), motionEvent.getY());
            return true;
        }
        return false;
    }
}
