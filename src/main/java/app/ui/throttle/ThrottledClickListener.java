/*
 * Filters clicks in one of two modes before passing accepted ones to the wrapped listener. In
 * one-shot mode a static flag, shared by every instance, blocks all further one-shot clicks until
 * ResetDebounceRunnable, posted on the clicked view, sets it back after the interval. Otherwise
 * each view keeps its last accepted click time in a tag, and a click passes only when more than
 * the interval has elapsed since then. Accepted clicks are forwarded through a cast to
 * ThrottledClickWrapper, so only that subclass can be used.
 */
package app.ui.throttle;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class ThrottledClickListener implements View.OnClickListener {
    /**
     * Static, so a one-shot click on any view locks one-shot clicks on all views.
     */
    public static boolean enabled = true;
    public final boolean oneShot;
    public final long intervalMillis;

    public ThrottledClickListener(boolean oneShot, long interval) {
        this.oneShot = oneShot;
        this.intervalMillis = interval;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (oneShot) {
            // One global lock for all views, released after the interval
            if (enabled) {
                enabled = false;
                // The reset runs on the view's handler after the interval; clicks during that
                // window are dropped.
                v.postDelayed(ResetDebounceRunnable.INSTANCE, intervalMillis);
                ((ThrottledClickWrapper) this).listener.onClick(v);
            }
        } else {
            // Per-view throttling, last accepted click time is kept in the view's tag
            long clickTime = System.currentTimeMillis();
            long intervalMillis = this.intervalMillis;
            // Tag key -7 holds a Long timestamp; any other stored type is treated as no earlier
            // click.
            Object lastTimeObj = v.getTag(-7);

            boolean shouldExecute;
            if (lastTimeObj instanceof Long) {
                long lastTime = (Long) lastTimeObj;
                // The test is strictly greater. Example with interval 500: a click at 1000 is
                // accepted, one at 1500 is rejected (500 is not more than 500) and the tag stays
                // 1000, and one at 1501 is accepted and stored.
                shouldExecute = clickTime - lastTime > intervalMillis;

                if (shouldExecute) {
                    v.setTag(-7, clickTime);
                }
            } else {
                // The first click on a view always passes and starts its window.
                shouldExecute = true;
                v.setTag(-7, clickTime);
            }

            if (shouldExecute) {
                ((ThrottledClickWrapper) this).listener.onClick(v);
            }
        }
        // Reached on every path, so enter and exit calls stay paired even for dropped clicks.
        NBSActionInstrumentation.onClickEventExit();
    }
}
