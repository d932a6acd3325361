package app.im.send.impl;

import app.im.send.callback.ListResultCallback;

/**
 * 通知列表回调失败
 */
public class FailureNotifyTask implements Runnable {
    public final UnreadCountManager unreadCountManager;
    public final ListResultCallback<?> callback;

    public FailureNotifyTask(UnreadCountManager unreadCountManager, ListResultCallback<?> callback) {
        this.unreadCountManager = unreadCountManager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFailed();
    }
}
