/*
 * Handles the server reply to one sent message. onResult copies timestamp, risk tip and server id
 * from the response into the message, picks a send status from the UI code and stores the message.
 * It then either refreshes the matching contact's time or saves the message through the full save
 * path, and finally posts an update notice to the main thread. A null response and onError both
 * set send status 2 and report a send failure.
 */
package app.im.send.impl;

import com.ralsavex.im.module.excep.SocketErrorException;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;

import im.service.registry.ImCallback;
import app.im.response.BaseResponse2;
import app.im.response.SendMsgResponse;
import im.message.notify.ImMessageNotifier;
import im.message.notify.NotifyMessageUpdatedTask;
import h.d0.j.b.c.manager.ContactsManager;
import h.d0.j.b.c.manager.MessageDaoMgr;
import im.support.ThreadDispatcher;

/**
 * 发消息回调，跟服务器约定只需要成功或失败就行
 */
public class SendMessageCallback implements ImCallback {
    public final MessageVo message;

    public SendMessageCallback(SendMessageManager manager, MessageVo message) {
        this.message = message;
    }

    @Override
    public boolean onResult(BaseResponse2 response) {
        final SendMsgResponse res = (SendMsgResponse) response;
        if (res == null) {
            MessageDaoMgr.getInstance().updateSendStatus(message, 2);
            ImMessageNotifier.getInstance().notifySendFailed(message, new SocketErrorException("send message resp is null", -202));
        } else {
            // Missing response fields fall back to 0 for time, an empty string for the risk tip
            // and -1 for server id, so a reply without a body still stores a message.
            message.setTime(res.response == null || res.response.msg_timestamp == null ? 0 : res.response.msg_timestamp);
            message.setRiskTipJson(res.response ==null ? "" : res.response.resp_message);
            message.setServerId(res.response == null || res.response.msg_id == null ? -1 : res.response.msg_id);
            // UI code 1 maps to status 7, code 2 to status 2, and any other code, such as 0, to
            // status 4.
            message.setSendStatus((res.getUiCode() == 1) ? 7 :
                    ((res.getUiCode() == 2) ? 2 : 4));
            // update send status
            MessageDaoMgr.getInstance().insertOrReplace(message);

            // get contact
            ContactsVo contactsVo = ContactsManager.getInstance().queryContacts(message.getTargetUid());
            // check
            if (contactsVo == null || contactsVo.getMessageId() == null || message.getClientId() == null || contactsVo.getMessageId().longValue()
                    != message.getClientId().longValue()) {
                // Reached when the contact is absent or its message id is not this message's
                // client id, so the contact entry is not just retimed.
                MessageDaoMgr.getInstance().saveMessage(message, true, true);
            } else {
                // update time
                contactsVo.setTime(res.response == null || res.response.msg_timestamp == null ? 0
                        : res.response.msg_timestamp);
                ContactsManager.getInstance()
                        .replaceContacts(contactsVo, true);
            }
            ThreadDispatcher.getInstance().postToMainThread(new NotifyMessageUpdatedTask(ImMessageNotifier.getInstance(), message));
        }
        return true;
    }

    @Override
    public void onError(IException e) {
        // update send status
        MessageDaoMgr.getInstance().updateSendStatus(message, 2);
        // notify
        ImMessageNotifier.getInstance().notifySendFailed(message, e);
    }
}
