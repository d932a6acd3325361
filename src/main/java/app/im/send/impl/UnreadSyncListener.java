package app.im.send.impl;

import com.ralsavex.im.module.interf.IException;

import app.im.send.callback.ResultCallback;
import app.util3.AppUtils;
import im.message.notify.SyncNotifyDispatcher;

/**
 * 登录后未读数同步的结果
 */
public class UnreadSyncListener implements ResultCallback<Boolean> {
    public final LoginManager owner;

    public UnreadSyncListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(IException exception) {
        AppUtils.logWarnError("sync unread count error", exception);
    }

    @Override
    public void onSuccess(Boolean response) {
        AppUtils.logInfo("sync unread count finished");
        // the login's sync is done: the total-count flows ask the server again (UnreadCountListener)
        SyncNotifyDispatcher.getInstance().notifyAllSyncListeners();
    }
}
