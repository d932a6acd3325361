package im.support;

import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.UnreadCount;
import com.ralsavex.im.sdk.utils.UnreadCountSynchronizer;

import app.im.response.BaseResponse2;
import app.im.response.ResetContactUnreadCountResponse;
import app.util3.AppUtils;
import im.common.ImHelper;
import h.d0.j.b.c.manager.UnreadCountDaoMgr;
import im.service.registry.ImCallback;

public class UnreadCountClearCallback implements ImCallback {
    public final UnreadCountSynchronizer.ClearUnreadCountContext syncContext;

    public UnreadCountClearCallback(UnreadCountSynchronizer.ClearUnreadCountContext syncContext) {
        this.syncContext = syncContext;
    }

    @Override
    public boolean onResult(BaseResponse2 response) {
        if (((ResetContactUnreadCountResponse) response) == null) {
            UnreadCountSynchronizer.SynchronizeException exception = new UnreadCountSynchronizer.SynchronizeException("reps is null", -403);
            ImHelper.postError(syncContext.callback, exception);
        } else {
            AppUtils.logInfoArgs("clearUnreadCountByUid uid=%d success", syncContext.uid);
            // 清除数据库中的ServerMessageId
            UnreadCount unreadCount = UnreadCountDaoMgr.getInstance().queryByKey(syncContext.uid);
            // 更新未读数，只保留ClientMsgId，删除ServerMsgId
            // 未读数大于0则保留未读，否则删除未读数
            if (null != unreadCount) {
                if (0 < unreadCount.getCount()) {
                    unreadCount.setServerMsgId(null);
                    UnreadCountDaoMgr.getInstance().insertOrReplace(unreadCount);
                } else {
                    UnreadCountDaoMgr.getInstance().deleteByKey(syncContext.uid);
                }
            }
            ImHelper.postEvent(syncContext.callback, Boolean.TRUE);
        }

        return true;
    }

    @Override
    public void onError(IException e) {
        AppUtils.logInfoArgs("clearUnreadCountByUid uid=%d failed", syncContext.uid);
        ImHelper.postError(syncContext.callback, e);
    }
}
