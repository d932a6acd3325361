package app.im.notify3;

import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.ContactsVo;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.socket.listener.BaseListener;
import app.im.response.BaseResponse2;
import app.im.response.ContactUnreadCountInfo;
import im.common.ImHelper;
import im.message.notify.ContactsNotifyDispatcher;
import im.message.notify.SyncNotifyDispatcher;
import h.d0.j.b.c.manager.ContactsManager;
import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

/**
 * 重置未读数
 */

public class UnreadResetHandler extends BaseListener {

    public volatile static UnreadResetHandler instance;

    public static UnreadResetHandler getInstance() {
        if (instance == null) {
            synchronized (UnreadResetHandler.class) {
                if (instance == null) {
                    instance = new UnreadResetHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public SocketCommand getCommand() {
        return CmdTable.UNREAD_RESET;
    }

    @Override
    public boolean handleData(BaseResponse2 baseResponse) {
        ContactUnreadCountInfo resetUnreadNotify = (ContactUnreadCountInfo) baseResponse;
        if (resetUnreadNotify != null) {
            AppUtils.logInfo("receive ResetUnreadNotify notify");
            long momId = 0;
            int count = 0;
            if (resetUnreadNotify.response != null && resetUnreadNotify.response.contact_uid != null) {
                momId = resetUnreadNotify.response.contact_uid;
            }
            if (resetUnreadNotify.response != null && resetUnreadNotify.response.msg_count != null) {
                count = resetUnreadNotify.response.msg_count;
            }
            if (momId == 0 || count < 0) {
                return true;
            }
            ImHelper.getUnreadCountCache().updateUnreadCount(momId, count);
            // 刷新联系人未读数
            ContactsVo contactsVo = ContactsManager.getInstance().queryContacts(momId);
            if (contactsVo != null && count != ServiceRegistry.getNumberParser().intValue(contactsVo.getUnreadCount())) {
                // 设置未读数
                contactsVo.setUnreadCount(count);
                // 通知未读变化
                ContactsNotifyDispatcher.getInstance().notifyContacts(contactsVo);
            }
            SyncNotifyDispatcher.getInstance().notifyAllSyncListeners();
        }
        return true;
    }

    @Override
    public void onError(IException exception) {
    }
}
