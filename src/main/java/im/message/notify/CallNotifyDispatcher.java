/*
 * Lazily created, shared registry of LoginListener objects whose list the call and login tasks in
 * this package walk.
 */
package im.message.notify;

import h.d0.im.listener.LoginListener;

public class CallNotifyDispatcher extends ListenerRegistry<LoginListener> {

    public static volatile CallNotifyDispatcher instance;

    /**
     * The volatile field plus a second check under the class lock build one instance even when
     * several threads call first.
     */
    public static CallNotifyDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallNotifyDispatcher.class) {
                if (instance == null) {
                    instance = new CallNotifyDispatcher();
                }
            }
        }
        return instance;
    }
}
