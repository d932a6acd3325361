package im.message.notify;

import h.d0.im.listener.SmMessageListener;

/**
 * 客服消息的监听者
 */
public class SmMessageDispatcher extends ListenerRegistry<SmMessageListener> {
    public static volatile SmMessageDispatcher instance;

    public static SmMessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (SmMessageDispatcher.class) {
                if (instance == null) {
                    instance = new SmMessageDispatcher();
                }
            }
        }
        return instance;
    }
}
