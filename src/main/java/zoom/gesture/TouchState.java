/*
 * Records a touch gesture for up to two pointers: ids, current and last coordinates, down time and
 * position, and whether a gesture is active. beginTouch and endTouch toggle inGesture and reach
 * the ZoomMatrixHelper through the registered TouchAverager listener and its callback. endTouch
 * copies the helper's draw matrix into its base matrix, so the transform at the end of a gesture
 * becomes the new base.
 */
package zoom.gesture;

import android.annotation.TargetApi;

import com.facebook.drawee.gestures.GestureDetector;

import zoom.matrix.ZoomMatrixHelper;

public class TouchState {
    public boolean inGesture;
    public int pointerCount;
    public boolean clickTracking;
    public long touchDownTime;
    public float touchDownX;
    public float touchDownY;
    public final int[] pointerIds = new int[2];
    public final float[] xCoords = new float[2];
    public final float[] yCoords = new float[2];
    public final float[] lastXCoords = new float[2];
    public final float[] lastYCoords = new float[2];
    public Listener listener = null;
    public GestureDetector.ClickListener clickListener;

    public TouchState() {
        this.clickListener = null;
        reset();
    }

    @TargetApi(value=14)
    public void reset() {
        this.inGesture = false;
        this.pointerCount = 0;
        // Ids of -1 mark both slots empty; coordinate arrays keep their old values.
        for (int i = 0; i < 2; ++i) {
            this.pointerIds[i] = -1;
        }
    }

    public final void beginTouch() {
        if (!this.inGesture) {
            this.inGesture = true;
            Listener listener = this.listener;
            if (listener != null) {
                // The casts require the listener to be a TouchAverager and its callback a
                // ZoomMatrixHelper; any other implementation throws ClassCastException.
                TouchAverager.Callback callback = ((TouchAverager) listener).callback;
                if (callback != null) {
                    ZoomMatrixHelper helper = (ZoomMatrixHelper) callback;
                }
            }
        }
    }

    public final void endTouch() {
        // The inGesture guard makes repeated calls do nothing, so the base matrix is copied once
        // per gesture.
        if (this.inGesture) {
            this.inGesture = false;
            Listener listener = this.listener;
            if (listener != null) {
                TouchAverager.Callback callback = ((TouchAverager) listener).callback;
                if (callback != null) {
                    ZoomMatrixHelper helper = (ZoomMatrixHelper) callback;
                    helper.baseMatrix.set(helper.drawMatrix);
                }
            }
        }
    }

    public static interface Listener {
    }

}
