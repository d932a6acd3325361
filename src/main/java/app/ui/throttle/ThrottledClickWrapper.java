package app.ui.throttle;

import android.view.View;

// Throttled listener that delegates accepted clicks to the wrapped listener.
public class ThrottledClickWrapper extends ThrottledClickListener {
    public final View.OnClickListener listener;

    /**
     * throttleFirst selects the single global lock mode; interval is in milliseconds.
     */
    public ThrottledClickWrapper(boolean throttleFirst, long interval,
                                 View.OnClickListener listener) {
        super(throttleFirst, interval);
        this.listener = listener;
    }
}
