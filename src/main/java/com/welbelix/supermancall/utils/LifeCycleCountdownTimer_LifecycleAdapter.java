/*
 * Passes lifecycle events to a LifeCycleCountdownTimer; only ON_DESTROY is acted on, by calling
 * the timer's onLifeDestroy.
 */
package com.welbelix.supermancall.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifeCycleCountdownTimer_LifecycleAdapter implements GeneratedAdapter {

    public final LifeCycleCountdownTimer timer;

    public LifeCycleCountdownTimer_LifecycleAdapter(LifeCycleCountdownTimer receiver) {
        this.timer = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // Calls flagged onAny are skipped, so only the event-specific call can reach the
            // timer.
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Without a logger the timer is called directly; with one, it runs only when
            // approveCall returns true for "onLifeDestroy" and type 1.
            if (!hasLogger || logger.approveCall("onLifeDestroy", 1)) {
                timer.onLifeDestroy();
            }
        }
    }
}
