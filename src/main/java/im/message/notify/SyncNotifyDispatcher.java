/*
 * Lazily created registry of SyncListener objects. notifyAllSyncListeners posts a job that calls
 * onSynced on each registered listener.
 */
package im.message.notify;

import h.d0.im.listener.SyncListener;
import im.support.ThreadDispatcher;

import java.util.List;

public class SyncNotifyDispatcher extends ListenerRegistry<SyncListener> {

    public static volatile SyncNotifyDispatcher instance;

    /**
     * The check inside the class lock stops concurrent first callers from building two instances.
     */
    public static SyncNotifyDispatcher getInstance() {
        if (instance == null) {
            synchronized (SyncNotifyDispatcher.class) {
                if (instance == null) {
                    instance = new SyncNotifyDispatcher();
                }
            }
        }
        return instance;
    }



    /**
     * The method returns at once. The listener loop runs inside the Runnable handed to
     * ThreadDispatcher.postToMainThread and calls the listeners registered when it runs.
     */
    public void notifyAllSyncListeners() {
        ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                List<SyncListener> listeners = getListeners();
                for (SyncListener scl : listeners) {
                    scl.onSynced();
                }
            }
        });
    }
}
