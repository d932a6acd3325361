package app.im.notify3;

import com.ralsavex.im.module.data.pb.CZZSendMsgNotify;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.MessageVo;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.socket.listener.BaseListener;
import im.socket.request.AckMsgRequest;
import app.im.response.AckMsgResponse;
import app.im.response.BaseResponse2;
import app.im.response.SendMsgNotify;
import im.service.registry.ImCallback;
import im.common.ImHelper;
import im.login.AccountHolder;
import im.message.notify.ImMessageNotifier;
import im.message.notify.NotifyMessageAddedTask;
import im.message.parse.MessageXmlParser;
import h.d0.j.b.c.manager.MessageDaoMgr;
import im.support.ThreadDispatcher;
import app.util3.AppUtils;


/**
 * 消息通知处理
 */

public class ChatMessageHandler extends BaseListener {

    public volatile static ChatMessageHandler instance;

    public ImCallback<AckMsgResponse> listener = new ImCallback() {
        @Override
        public boolean onResult(BaseResponse2 response) {
            AckMsgResponse ackMsgResponse = (AckMsgResponse) response;
            return false;
        }

        @Override
        public void onError(IException exception) {

        }
    };

    public static ChatMessageHandler getInstance() {
        if (instance == null) {
            synchronized (ChatMessageHandler.class) {
                if (instance == null) {
                    instance = new ChatMessageHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public SocketCommand getCommand() {
        return CmdTable.CHAT_MESSAGE;
    }

    @Override
    public boolean handleData(BaseResponse2 baseResponse) {
        SendMsgNotify sendMsgRemote = (SendMsgNotify) baseResponse;
        if (sendMsgRemote != null && sendMsgRemote.response != null) {
            AppUtils.logInfo("receive chat message notify");
            CZZSendMsgNotify sendMsg = sendMsgRemote.response;
            MessageVo messageVo = new MessageVo();
            messageVo.setClientId(sendMsg.client_msg_id);
            messageVo.setServerId(sendMsg.msg_id);
            // 判断是接收消息 还是发送消息的同步
            if (sendMsg.from_uid.longValue() == AccountHolder.getInstance().uid) {
                messageVo.setTargetUid(sendMsg.to_uid);
                messageVo.setIsReceived(false);
            } else {
                messageVo.setTargetUid(sendMsg.from_uid);
                messageVo.setIsReceived(true);
            }
            if (messageVo.getIsReceived()) {
                messageVo.setReadStatus(1);
            } else {
                messageVo.setSendStatus(4);
            }
            messageVo.setTime(sendMsg.time);
            messageVo.setOriginalContent(sendMsg.msg_data);
            // 解析消息
            MessageXmlParser parser = new MessageXmlParser(messageVo);
            parser.parse();

            if (!MessageDaoMgr.getInstance().isExist(messageVo.getClientId())) { // 客户端消息id不存在
                MessageDaoMgr.getInstance().saveMessage(messageVo, true, true);
                // 新增一条消息通知
                ImMessageNotifier messageNotifier = ImMessageNotifier.getInstance();
                ThreadDispatcher.getInstance().postToMainThread(new NotifyMessageAddedTask(messageNotifier, messageVo));
                // 收到的消息（类型不为 8）标记已读并通知
                if (messageVo.getIsReceived() != null && messageVo.getIsReceived()) {
                    if (messageVo.getType() != null && 8 != messageVo.getType().intValue()) {
                        ReadReceiptHandler.getInstance().markMessageReadAndNotify(ImHelper.unboxLong(messageVo.getTargetUid()), ImHelper.unboxLong(messageVo.getTime()));
                    }
                }
            }
            // 消息接收确认（已存在的消息也确认，服务端才不再重发）
            AckMsgRequest ackMsgRequest = new AckMsgRequest();
            ackMsgRequest.fromUid = messageVo.getTargetUid();
            ackMsgRequest.toUid = AccountHolder.getInstance().uid;
            ackMsgRequest.msgId = messageVo.getServerId();
            ackMsgRequest.uid = AccountHolder.getInstance().uid;
            ackMsgRequest.listener = listener;
            ackMsgRequest.send();
        }
        return true;
    }

    @Override
    public void onError(IException exception) {
    }
}
