package im.message.notify;

import h.d0.im.listener.RoomListener;

/**
 * 房间通知的监听者
 */
public class RoomNotifyDispatcher extends ListenerRegistry<RoomListener> {
    public static volatile RoomNotifyDispatcher instance;

    public static RoomNotifyDispatcher getInstance() {
        if (instance == null) {
            synchronized (RoomNotifyDispatcher.class) {
                if (instance == null) {
                    instance = new RoomNotifyDispatcher();
                }
            }
        }
        return instance;
    }
}
