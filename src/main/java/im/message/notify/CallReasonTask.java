/*
 * Runnable that stores a reason, a sub-reason and a message. When run, it passes all three to
 * onLoginError on each LoginListener of a CallNotifyDispatcher.
 */
package im.message.notify;

import h.d0.im.listener.LoginListener;

import java.util.Iterator;

public class CallReasonTask implements Runnable {
    public final CallNotifyDispatcher dispatcher;
    /**
     * These are final and set only in the constructor, so every run reports the same values.
     */
    public final int reason, subReason;
    public final String message;

    public CallReasonTask(CallNotifyDispatcher dispatcher, int reason, int subReason, String message) {
        this.dispatcher = dispatcher;
        this.reason = reason;
        this.subReason = subReason;
        this.message = message;
    }

    @Override
    public void run() {
        final CallNotifyDispatcher notifier = this.dispatcher;
        // Copying to locals keeps one value for the whole loop, so every listener receives
        // identical arguments.
        final int currentReason = this.reason;
        final int currentSubReason = this.subReason;
        final String currentMessage = this.message;
        Iterator<LoginListener> iterator = notifier.getListeners().iterator();
        while (iterator.hasNext()) {
            LoginListener loginListener = iterator.next();
            loginListener.onLoginError(currentReason, currentSubReason, currentMessage);
        }
    }
}
