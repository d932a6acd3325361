/*
 * Runnable that delivers one HangUpNotifyResp to onMessage on each MessageListener registered with
 * a HangUpNotifyDispatcher, iterating over getListeners() when it runs.
 */
package im.message.notify;

import com.ralsavex.im.sdk.core.notify.dispater.HangUpNotifyDispatcher;

import app.im.notify2.HangUpNotifyResp;
import h.d0.im.listener.MessageListener;

import java.util.Iterator;

public final class HangUpNotifyTask implements Runnable {
    public final HangUpNotifyDispatcher dispatcher;
    public final HangUpNotifyResp messageVo;

    public HangUpNotifyTask(HangUpNotifyDispatcher dispatcher, HangUpNotifyResp messageVo) {
        this.dispatcher = dispatcher;
        this.messageVo = messageVo;
    }

    @Override
    public final void run() {
        final HangUpNotifyDispatcher notifier = this.dispatcher;
        // Locals pin the dispatcher and payload for the whole loop.
        final HangUpNotifyResp vo = this.messageVo;
        Iterator<MessageListener> iterator = notifier.getListeners().iterator();
        MessageListener messageListener;
        while (iterator.hasNext()) {
            messageListener = iterator.next();
            // Null entries in the listener list are skipped, so one empty slot does not stop
            // delivery to the rest.
            if (messageListener != null) {
                messageListener.onMessage(vo);
            }
        }
    }
}
