package app.im.send.impl;

import com.ralsavex.im.sdk.db.bean.UnreadCount;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.im.send.callback.ResultCallback;
import h.d0.j.b.b.contact.UnreadCountCache;
import h.d0.j.b.c.manager.UnreadCountDaoMgr;
import im.login.AccountHolder;
import im.socket.request.ResetUnreadCountRequest;
import im.support.UnreadCountClearCallback;
import com.ralsavex.im.sdk.utils.UnreadCountSynchronizer;

/**
 * 各联系人的未读数：内存中一份，表 UNREAD_COUNT 中一份。
 * 清零时记下服务端消息 id，请求成功后删去；失败的留待下次登录同步。
 */
public class UnreadCountManager extends UnreadCountCache {
    public static volatile UnreadCountManager instance;

    public Map<Long, Integer> unreadCounts = new ConcurrentHashMap<>();

    @Override
    public int getUnreadCount(Long uid) {
        if (uid == null) {
            return 0;
        }
        synchronized ("unreadLock") {
            Integer count = unreadCounts.get(uid);
            if (count == null) {
                UnreadCount stored = UnreadCountDaoMgr.getInstance().queryByKey(uid);
                count = stored == null || stored.getCount() == null ? 0 : stored.getCount();
                unreadCounts.put(uid, count);
            }
            return count;
        }
    }

    @Override
    public void updateUnreadCount(long uid, int count) {
        synchronized ("unreadLock") {
            unreadCounts.put(uid, count);
            UnreadCount stored = UnreadCountDaoMgr.getInstance().queryByKey(uid);
            UnreadCountDaoMgr.getInstance().insertOrReplace(
                    new UnreadCount(uid, count, stored == null ? null : stored.getServerMsgId(), null, null));
        }
    }

    /**
     * Sets the contact's unread count to 0 here and on the server, up to the server message id.
     */
    public void clearUnreadCount(long uid, long serverMsgId, ResultCallback<Boolean> callback) {
        synchronized ("unreadLock") {
            unreadCounts.put(uid, 0);
            UnreadCountDaoMgr.getInstance().insertOrReplace(new UnreadCount(uid, 0, serverMsgId, null, null));
        }
        ResetUnreadCountRequest request = new ResetUnreadCountRequest();
        request.contactUid = uid;
        request.msgId = serverMsgId;
        request.uid = AccountHolder.getInstance().uid;
        request.listener = new UnreadCountClearCallback(new UnreadCountSynchronizer.ClearUnreadCountContext(uid, callback));
        request.send();
    }
}
