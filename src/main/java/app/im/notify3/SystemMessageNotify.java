package app.im.notify3;

import com.ralsavex.im.module.data.pb.CZZCloudMsgInfo;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;

import app.im.response.BaseResponse2;
import app.im.response.SystemMessageNotifyResponse;
import app.socket.listener.BaseListener;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import h.d0.j.b.c.manager.ContactsManager;
import im.message.notify.ConversationNotifyDispatcher;
import im.message.notify.NotifySystemMessageTask;
import im.message.parse.SystemMessageParser;
import im.support.ThreadDispatcher;

/**
 * 系统消息通知：存下消息，更新其会话，通知监听者
 */
public class SystemMessageNotify extends BaseListener {

    public volatile static SystemMessageNotify instance;

    public static SystemMessageNotify getInstance() {
        if (instance == null) {
            synchronized (SystemMessageNotify.class) {
                if (instance == null) {
                    instance = new SystemMessageNotify();
                }
            }
        }
        return instance;
    }

    @Override
    public SocketCommand getCommand() {
        return CmdTable.SYSTEM_MESSAGE;
    }

    @Override
    public boolean handleData(BaseResponse2 baseResponse) {
        CZZCloudMsgInfo info = ((SystemMessageNotifyResponse) baseResponse).payload;
        if (info == null) {
            return true;
        }
        SystemMessageVo vo = new SystemMessageVo();
        vo.setMsgId(info.msg_id);
        vo.setGroupId(info.from_uid);
        vo.setTime(info.timestamp);
        vo.setReadStatus(0);
        vo.setOriginalContent(info.msg_content);
        new SystemMessageParser(vo).parse();
        ContactsVo contacts = new ContactsVo();
        contacts.setUid(info.from_uid);
        contacts.setType(ContactsVo.TYPE_SYSTEM_MESSAGE);
        contacts.setTime(info.timestamp);
        contacts.setLatestSysMsg(vo);
        ContactsManager.getInstance().saveContacts(contacts, true);
        ThreadDispatcher.getInstance().postToMainThread(new NotifySystemMessageTask(ConversationNotifyDispatcher.getInstance(), vo));
        return true;
    }

    @Override
    public void onError(IException exception) {
    }
}
