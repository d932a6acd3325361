/*
 * Runnable that hands a captured SystemMessageVo to onSystemMessageReceived on every
 * SystemMessageListener that ConversationNotifyDispatcher's getListeners returns, inside the
 * preRunMethod and sufRunMethod hooks.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import h.d0.im.listener.SystemMessageListener;

@NBSInstrumented
public class NotifySystemMessageTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ConversationNotifyDispatcher callback;
    public final SystemMessageVo systemMessageVo;

    /**
     * Both arguments are stored unchecked, so a null dispatcher only fails once run calls
     * getListeners on it.
     */
    public NotifySystemMessageTask(ConversationNotifyDispatcher notifier, SystemMessageVo systemMessageVo) {
        this.callback = notifier;
        this.systemMessageVo = systemMessageVo;
    }

    @Override public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Each listener receives the same SystemMessageVo object, in the order getListeners
        // returns them.
        for (SystemMessageListener listener : callback.getListeners()) {
            listener.onSystemMessageReceived(systemMessageVo);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

}
