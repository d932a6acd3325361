package app.im.notify3;

import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.greendao.MessageVoDao;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.socket.listener.BaseListener;
import app.im.response.BaseResponse2;
import app.im.response.MsgBackwardNotify;
import im.message.notify.ImMessageNotifier;
import im.message.notify.NotifyMessageSentTask;
import app.im.db.DatabaseManager;
import h.d0.j.b.c.manager.ContactsManager;
import h.d0.j.b.c.manager.MessageDaoMgr;
import im.support.ThreadDispatcher;
import app.util3.AppUtils;

import java.util.List;
import java.util.Objects;

/**
 * 消息撤回处理
 */

public class BackwardHandler extends BaseListener {

    public volatile static BackwardHandler instance;

    public static BackwardHandler getInstance() {
        if (instance == null) {
            synchronized (BackwardHandler.class) {
                if (instance == null) {
                    instance = new BackwardHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public SocketCommand getCommand() {
        return CmdTable.BACKWARD;
    }

    @Override
    public boolean handleData(BaseResponse2 baseResponse) {
        MsgBackwardNotify msgBackwardNotify = (MsgBackwardNotify) baseResponse;
        if (msgBackwardNotify != null) {
            AppUtils.logInfo("receive MsgBackward notify");
            MessageVo messageVo = MessageDaoMgr.getInstance().queryByClientId(msgBackwardNotify.getMsgId());
            if (messageVo != null) {
                // 本地删除 messageVO 引用本msg的消息
                MessageDaoMgr referDaoMgr = MessageDaoMgr.getInstance();
                long serverId = messageVo.getServerId() == null ? 0L : messageVo.getServerId().longValue();
                if (referDaoMgr.isReady()) {
                    DatabaseManager.getInstance().messageVoDao.queryBuilder()
                            .where(MessageVoDao.Properties.TriggerMsgId.eq(serverId)).buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
                // 修改本地消息已被撤回
                MessageDaoMgr backwardDaoMgr = MessageDaoMgr.getInstance();
                long backwardMsgId = msgBackwardNotify.getMsgId();
                long backwardFromUid = msgBackwardNotify.getFromUid();
                if (backwardDaoMgr.isReady()) {
                    List<MessageVo> list = DatabaseManager.getInstance().messageVoDao.queryBuilder()
                            .where(MessageVoDao.Properties.ClientId.eq(backwardMsgId))
                            .where(MessageVoDao.Properties.TargetUid.eq(backwardFromUid)).build().list();
                    if (list != null) {
                        for (MessageVo backwardVo : list) {
                            backwardVo.setIsBackward(Boolean.TRUE);
                        }
                        DatabaseManager.getInstance().messageVoDao.updateInTx(list);
                    }
                }
                // 发送消息撤回通知
                ImMessageNotifier manager = ImMessageNotifier.getInstance();
                long fromUid = msgBackwardNotify.getFromUid();
                long msgId = msgBackwardNotify.getMsgId();
                ThreadDispatcher.getInstance().postToMainThread(new NotifyMessageSentTask(manager, fromUid, msgId, messageVo));
                // 更新最新消息
                ContactsVo contactsVo = ContactsManager.getInstance().queryContacts(msgBackwardNotify.getFromUid());
                if (contactsVo != null) {
                    MessageVo latestVo = contactsVo.getLatestMessage();
                    if (latestVo != null && Objects.equals(latestVo.getClientId(), messageVo.getClientId())) {
                        contactsVo.setLatestMessage(messageVo);
                        ContactsManager.getInstance().saveContacts(contactsVo, true);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onError(IException exception) {
    }
}
