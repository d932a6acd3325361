package com.ralsavex.im.sdk.utils;

import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.UnreadCount;

import java.util.List;

import app.im.send.callback.ResultCallback;
import im.common.ImHelper;
import im.login.AccountHolder;
import im.socket.request.ResetUnreadCountRequest;
import im.support.UnreadCountClearCallback;

/**
 * 登录后把本地已清零、但尚未同步到服务器的未读数逐个发给服务器，完成后通知 listener
 */
public class UnreadCountSynchronizer {
    public static UnreadCountSynchronizer instance;

    public ResultCallback<Boolean> listener;
    public List<UnreadCount> pendingCounts;
    public volatile boolean syncing;

    public UnreadCountSynchronizer(ResultCallback<Boolean> listener) {
        this.listener = listener;
    }

    public void cancel() {
        syncing = false;
    }

    public void release() {
        listener = null;
        pendingCounts = null;
    }

    /**
     * Sends the next pending clear; each reply, good or bad, moves on to the one after.
     */
    public synchronized void syncNext() {
        if (!syncing) {
            return;
        }
        if (pendingCounts == null || pendingCounts.isEmpty()) {
            syncing = false;
            ImHelper.postEvent(listener, Boolean.TRUE);
            return;
        }
        UnreadCount unreadCount = pendingCounts.remove(0);
        ResetUnreadCountRequest request = new ResetUnreadCountRequest();
        request.contactUid = unreadCount.getUid();
        request.msgId = ImHelper.unboxLong(unreadCount.getServerMsgId());
        request.uid = AccountHolder.getInstance().uid;
        request.listener = new UnreadCountClearCallback(new ClearUnreadCountContext(unreadCount.getUid(), new ResultCallback<Boolean>() {
            @Override
            public void onError(IException exception) {
                syncNext();
            }

            @Override
            public void onSuccess(Boolean response) {
                syncNext();
            }
        }));
        request.send();
    }

    /**
     * One clear request: the contact and who is told of the result.
     */
    public static class ClearUnreadCountContext {
        public final long uid;
        public final ResultCallback<Boolean> callback;

        public ClearUnreadCountContext(long uid, ResultCallback<Boolean> callback) {
            this.uid = uid;
            this.callback = callback;
        }
    }

    public static class SynchronizeException extends IException {
        public SynchronizeException(String message, int code) {
            super(message, code, "", "", "");
        }
    }
}
