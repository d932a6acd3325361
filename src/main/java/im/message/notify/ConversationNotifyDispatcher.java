/*
 * Lazily created, shared registry of SystemMessageListener objects. It adds only getInstance to
 * ListenerRegistry.
 */
package im.message.notify;

import h.d0.im.listener.SystemMessageListener;

public class ConversationNotifyDispatcher extends ListenerRegistry<SystemMessageListener> {


    public static volatile ConversationNotifyDispatcher instance;

    /**
     * The volatile field and the check inside the lock ensure that one instance is built.
     */
    public static ConversationNotifyDispatcher getInstance() {
        if (instance == null) {
            synchronized (ConversationNotifyDispatcher.class) {
                if (instance == null) {
                    instance = new ConversationNotifyDispatcher();
                }
            }
        }
        return instance;
    }



}
