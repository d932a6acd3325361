/*
 * Holds a base and a draw matrix for zooming, tied to a TouchAverager and TouchState chain that
 * create builds and links. The constructor registers itself as the averager's callback, TouchState
 * copies drawMatrix into baseMatrix when a gesture ends, and setEnabled(false) clears the touch
 * state and both matrices.
 */
package zoom.matrix;

import android.graphics.Matrix;
import android.graphics.RectF;

import zoom.gesture.TouchAverager;
import zoom.gesture.TouchState;

public class ZoomMatrixHelper
implements MatrixListener,
TouchAverager.Callback {
    public TouchAverager averager;
    public MatrixListener.Listener listener = null;
    public boolean isEnabled = false;
    public final RectF baseRect = new RectF();
    public final RectF displayRect = new RectF();
    public final RectF tempRect = new RectF();
    public final Matrix baseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final float[] matrixValues;

    public ZoomMatrixHelper(TouchAverager tag) {
        new Matrix();
        this.matrixValues = new float[9];
        this.averager = tag;
        tag.callback = this;
    }

    /**
     * Centres content that fits, else clamps it: f2=100, f3=300 gives 100; f2=500, f3=300, f=-150
     * gives f4=-200, clamped to -150.
     */
    public final float getOffset(float f, float f2, float f3) {
        float f4 = f3 - f2;
        if (f4 > 0.0f) {
            return f4 / 2.0f;
        }
        return Math.min(Math.max(f4, f), 0.0f);
    }

    public static ZoomMatrixHelper create() {
        return new ZoomMatrixHelper(new TouchAverager(new TouchState()));
    }

    public float getScale() {
        this.drawMatrix.getValues(this.matrixValues);
        // Index 0 is Matrix.MSCALE_X, the horizontal scale factor, which equals the zoom only
        // while no rotation or skew is applied.
        return this.matrixValues[0];
    }

    public void setEnabled(boolean bl) {
        this.isEnabled = bl;
        // Disabling also drops any gesture in progress and resets both matrices to identity.
        if (!bl) {
            this.averager.state.reset();
            this.baseMatrix.reset();
            this.drawMatrix.reset();
        }
    }
}
