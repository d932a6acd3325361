/*
 * Computes the mean x and y of the active pointers in a TouchState, registering itself as that
 * state's listener so TouchState can reach the Callback held here.
 */
package zoom.gesture;

public class TouchAverager
implements TouchState.Listener {
    public Callback callback = null;
    public final TouchState state;

    public TouchAverager(TouchState touchState) {
        this.state = touchState;
        touchState.listener = this;
    }

    /**
     * Only the first n entries are summed, so stale values in unused slots are ignored.
     */
    public final float average(float[] arrf, int n) {
        float sum = 0.0f;
        for (int i = 0; i < n; ++i) {
            sum += arrf[i];
        }
        // With no pointers it returns 0 rather than dividing by zero; x values 100 and 300 with
        // n=2 give 200.
        return n > 0 ? sum / n : 0.0f;
    }

    public float averageX() {
        return this.average(this.state.xCoords, this.state.pointerCount);
    }

    public float averageY() {
        return this.average(this.state.yCoords, this.state.pointerCount);
    }

    public static interface Callback {
    }

}
