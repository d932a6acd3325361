package h.d0.im.listener;

import androidx.annotation.NonNull;

import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.MessageVo;

import java.util.List;

/**
 * Adapter listen to send message and receive
 */
public class MessageListenerAdapter implements MessageListener2 {

    @Override
    public void onMessageSent(MessageVo messageVo) {

    }

    @Override
    public void onMessageRead(long targetUid, long readTime) {

    }

    @Override
    public void onMessageReceived(MessageVo messageVo) {

    }

    @Override
    public void onMessageUpdated(long updateType, long targetUid, @NonNull MessageVo messageVo) {

    }

    @Override
    public void onMessagesLoaded(List<MessageVo> list) {

    }

    @Override
    public void onMessageFailed(MessageVo messageVo, IException exception) {

    }

    @Override
    public void onMessageRecalled(MessageVo messageVo) {

    }
}
