/*
 * Runs the outgoing path for one message: sets send status 1, builds a <msg> payload, saves the
 * message locally, posts a notice to the main thread, then fills a SendMsgRequest and sends it
 * with a SendMessageCallback that records the result. The local save and the notice come before
 * the network send, so the conversation list learns of the message before any reply arrives.
 */
package app.im.send.impl;

import com.ralsavex.im.module.data.pb.EZZUserType;
import com.ralsavex.im.sdk.db.bean.MessageVo;

import app.util3.AppUtils;
import im.socket.request.SendMsgRequest;
import im.common.ImHelper;
import im.login.AccountHolder;
import app.im.message.format.BusinessCardFormatter;
import app.im.message.format.ContactCardFormatter;
import app.im.message.format.FaceFormatter;
import app.im.message.format.GoodsFormatter;
import app.im.message.format.ImageFormatter;
import app.im.message.format.LocationFormatter;
import app.im.message.format.MessageFormatter;
import app.im.message.format.ModifyEvaluationFormatter;
import app.im.message.format.QuickHintFormatter;
import app.im.message.format.QuickHintReplyFormatter;
import app.im.message.format.TextFormatter;
import app.im.message.format.UserDataFormatter;
import app.im.message.format.VideoCardFormatter;
import app.im.message.format.VoiceCardFormatter;
import im.message.notify.ImMessageNotifier;
import im.message.notify.MessageNotifyTask;
import h.d0.j.b.c.manager.MessageDaoMgr;
import im.support.ThreadDispatcher;

import java.util.ArrayList;

/**
 * Carries the manager, message and user type from construction to run; the manager is handed on to
 * the callback.
 */
public class SendMessageTask implements Runnable {
    public final SendMessageManager manager;
    public final MessageVo message;
    public final EZZUserType userType;

    public SendMessageTask(SendMessageManager manager, MessageVo message, EZZUserType userType) {
        this.manager = manager;
        this.message = message;
        this.userType = userType;
    }

    @Override
    public void run() {
        // 3、设置发送状态
        message.setIsReceived(false);
        message.setSendStatus(1);
        // 4、保存原始协议数据（格式化发送内容）
        String sendContent;
        if (message == null) {
            sendContent = "";
        } else {
            final StringBuilder content = new StringBuilder();
            // The sender name is stripped of control characters before XML escaping, so the n
            // attribute holds only escaped text.
            content.append(String.format("<msg n=\"%s\">",
                    MessageFormatter.escapeXml(MessageFormatter.stripControlChars(message.getFromName()))));

            // Each formatter is asked for its fragment and blank results are skipped, so a message
            // yields only the pieces its content fills; the list order is the order fragments
            // appear in the payload.
            ArrayList<MessageFormatter> formatters = new ArrayList<>();
            formatters.add(new TextFormatter());
            formatters.add(new ImageFormatter());
            formatters.add(new FaceFormatter());
            formatters.add(new UserDataFormatter());
            formatters.add(new VideoCardFormatter());
            formatters.add(new LocationFormatter());
            formatters.add(new GoodsFormatter());
            formatters.add(new QuickHintFormatter());
            formatters.add(new QuickHintReplyFormatter());
            formatters.add(new VoiceCardFormatter());
            formatters.add(new ContactCardFormatter());
            formatters.add(new BusinessCardFormatter());
            formatters.add(new ModifyEvaluationFormatter());
            for (MessageFormatter formatter : formatters) {
                String msgItem = formatter.format(message);
                if (ImHelper.isNotBlank(msgItem)) {
                    content.append(msgItem);
                }
            }

            content.append("</msg>");
            AppUtils.checkAB();
            sendContent = content.toString();
        }
        // The payload is stored on the message and read back for msgData, so the database copy and
        // the sent data match.
        message.setOriginalContent(sendContent);
        // 5、保存本地数据库
        MessageDaoMgr.getInstance().insertOrReplace(message);
        // 6、通知会话列表
        ThreadDispatcher.getInstance().postToMainThread(new MessageNotifyTask(ImMessageNotifier.getInstance(), message));
        // 7、发送数据
        SendMsgRequest request = new SendMsgRequest();
        request.clientMsgId = message.getClientId();
        request.userType = userType;
        request.toUid = message.getTargetUid();
        // fromUid and uid both take the logged-in account uid as read at send time.
        request.fromUid = AccountHolder.getInstance().uid;
        request.msgType = 1;
        request.time = message.getTime();
        request.msgData = message.getOriginalContent();
        request.uid = AccountHolder.getInstance().uid;
        request.listener = new SendMessageCallback(manager, message);
        request.send();
    }
}
