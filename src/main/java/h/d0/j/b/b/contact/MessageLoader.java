package h.d0.j.b.b.contact;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import java.util.List;

import app.im.send.callback.ResultCallback;

/**
 * 加载与一个联系人的历史消息
 */
public abstract class MessageLoader {
    /**
     * The newest msgCount messages with the contact before startTimestamp.
     */
    public abstract void queryMessages(long contactUid, long startTimestamp, int msgCount,
                                       ResultCallback<List<MessageVo>> callback);
}
