/*
 * Runnable that hands one MessageVo to onMessageSent on each MessageListener2 registered with an
 * ImMessageNotifier.
 */
package im.message.notify;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import h.d0.im.listener.MessageListener2;

import java.util.Iterator;

public class MessageNotifyTask implements Runnable {
    public final ImMessageNotifier dispatcher;
    public final MessageVo messageVo;

    public MessageNotifyTask(ImMessageNotifier dispatcher, MessageVo messageVo) {
        this.dispatcher = dispatcher;
        this.messageVo = messageVo;
    }

    @Override
    public void run() {
        final ImMessageNotifier notifier = this.dispatcher;
        // Locals fix the notifier and message for the loop, so all listeners see the same
        // MessageVo.
        final MessageVo vo = this.messageVo;
        Iterator<MessageListener2> iterator = notifier.getListeners().iterator();
        while (iterator.hasNext()) {
            MessageListener2 messageListener = iterator.next();
            messageListener.onMessageSent(vo);
        }
    }
}
