/*
 * Runnable that holds one LoginException. When run, it passes the exception to onKickedOut on each
 * LoginListener of a CallNotifyDispatcher.
 */
package im.message.notify;

import com.ralsavex.im.sdk.core.proxy.LoginProxy;

import h.d0.im.listener.LoginListener;

import java.util.Iterator;

public class LoginFailTask implements Runnable {
    public final CallNotifyDispatcher dispatcher;
    public final LoginProxy.LoginException exception;

    public LoginFailTask(CallNotifyDispatcher dispatcher, LoginProxy.LoginException exception) {
        this.dispatcher = dispatcher;
        this.exception = exception;
    }

    @Override
    public void run() {
        final CallNotifyDispatcher notifier = this.dispatcher;
        // The same exception object, unchanged, goes to every listener in iteration order.
        final LoginProxy.LoginException loginException = this.exception;
        Iterator<LoginListener> iterator = notifier.getListeners().iterator();
        while (iterator.hasNext()) {
            LoginListener loginListener = iterator.next();
            loginListener.onKickedOut(loginException);
        }
    }
}
