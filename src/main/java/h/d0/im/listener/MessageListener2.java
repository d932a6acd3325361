package h.d0.im.listener;

import androidx.annotation.NonNull;

import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.MessageVo;

import java.util.List;

/**
 * the message listener 2
 */
public interface MessageListener2 extends ImListener {

    /**
     * called when message sent success
     *
     * @param messageVo the message vo
     */
    void onMessageSent(MessageVo messageVo);

    /**
     * called when receive read receipt
     *
     * @param targetUid target uid
     * @param readTime  read time
     */
    void onMessageRead(long targetUid, long readTime);

    /**
     * called when receive a new message
     *
     * @param messageVo the message vo
     */
    void onMessageReceived(MessageVo messageVo);

    /**
     * called when message vo updated
     *
     * @param messageVo the message vo
     */
    void onMessageUpdated(long updateType, long targetUid, @NonNull MessageVo messageVo);

    /**
     * called when message loaded from database
     *
     * @param list the list of messages
     */
    void onMessagesLoaded(List<MessageVo> list);

    /**
     * called when message sent failed
     *
     * @param messageVo the message vo
     * @param exception the im exception
     */
    void onMessageFailed(MessageVo messageVo, IException exception);

    /**
     * called when message recalled
     *
     * @param messageVo the database message vo
     */
    void onMessageRecalled(MessageVo messageVo);

}
