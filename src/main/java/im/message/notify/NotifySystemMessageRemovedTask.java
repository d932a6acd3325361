/*
 * Runnable that passes one captured SystemMessageVo to onSystemMessageUpdated on each
 * SystemMessageListener returned by ConversationNotifyDispatcher's getListeners.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import h.d0.im.listener.SystemMessageListener;

@NBSInstrumented
public class NotifySystemMessageRemovedTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Set from the constructor's notifier parameter; the task only calls getListeners on it, once
     * per run.
     */
    public final ConversationNotifyDispatcher callback;
    public final SystemMessageVo systemMessageVo;

    public NotifySystemMessageRemovedTask(ConversationNotifyDispatcher notifier, SystemMessageVo systemMessageVo) {
        this.callback = notifier;
        this.systemMessageVo = systemMessageVo;
    }

    @Override public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Listeners are read when run executes; each gets the same SystemMessageVo, and one that
        // throws ends the loop before later listeners and sufRunMethod.
        for (SystemMessageListener listener : callback.getListeners()) {
            listener.onSystemMessageUpdated(systemMessageVo);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
