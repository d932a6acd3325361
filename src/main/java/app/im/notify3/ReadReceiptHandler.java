package app.im.notify3;

import com.ralsavex.im.module.interf.IException;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.socket.listener.BaseListener;
import app.im.response.BaseResponse2;
import app.im.response.MsgReadedNotify;
import im.message.notify.ImMessageNotifier;
import im.message.notify.NotifyUidTimeTask;
import h.d0.j.b.c.manager.MessageDaoMgr;
import im.support.ThreadDispatcher;
import app.util3.AppUtils;


/**
 * 已读回执
 */

public class ReadReceiptHandler extends BaseListener {

    public volatile static ReadReceiptHandler instance;

    public static ReadReceiptHandler getInstance() {
        if (instance == null) {
            synchronized (ReadReceiptHandler.class) {
                if (instance == null) {
                    instance = new ReadReceiptHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public SocketCommand getCommand() {
        return CmdTable.READ;
    }

    @Override
    public boolean handleData(BaseResponse2 baseResponse) {
        MsgReadedNotify msgReadedRemote = (MsgReadedNotify) baseResponse;
        if (msgReadedRemote != null) {
            long fromUid = -1;
            if (msgReadedRemote.response != null && msgReadedRemote.response.from_uid != null) {
                fromUid = msgReadedRemote.response.from_uid;
            }
            if (fromUid <= 0) {
                return true;
            }
            long readTime = -1;
            if (msgReadedRemote.response != null && msgReadedRemote.response.read_time != null) {
                readTime = msgReadedRemote.response.read_time;
            }
            if (readTime <= 0) {
                return true;
            }
            AppUtils.logInfo("receive msg readed notify");
            fromUid = -1;
            if (msgReadedRemote.response != null && msgReadedRemote.response.from_uid != null) {
                fromUid = msgReadedRemote.response.from_uid;
            }
            readTime = msgReadedRemote.response == null || msgReadedRemote.response.read_time == null ? -1 : msgReadedRemote.response.read_time;
            this.markMessageReadAndNotify(fromUid, readTime);
        }
        return true;
    }

    public void markMessageReadAndNotify(long targetUid, long readTime) {
        AppUtils.logInfo("set msg readed and send notify");
        MessageDaoMgr.getInstance().setReadByUid(targetUid, readTime);
        ImMessageNotifier manager = ImMessageNotifier.getInstance();
        ThreadDispatcher.getInstance().postToMainThread(new NotifyUidTimeTask(manager, targetUid, readTime));
    }

    @Override
    public void onError(IException exception) {
    }
}
