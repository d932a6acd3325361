package im.message.notify;

import h.d0.im.listener.LoginListener;

import java.util.Iterator;

/**
 * Runnable that, when run, calls onLogout on every LoginListener registered with the given
 * CallNotifyDispatcher.
 */
public class CallRingTask implements Runnable {
    public final CallNotifyDispatcher dispatcher;

    public CallRingTask(CallNotifyDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        final CallNotifyDispatcher notifier = this.dispatcher;
        // The list is fetched at run time, not at construction.
        Iterator<LoginListener> iterator = notifier.getListeners().iterator();
        while (iterator.hasNext()) {
            LoginListener loginListener = iterator.next();
            loginListener.onLogout();
        }
    }
}
