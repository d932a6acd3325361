/*
 * Runnable that passes motherUid, sonUid, fakeMsgId and an SmMessageVo to onSmMessageUpdated on
 * each SmMessageListener returned by SmMessageDispatcher's getListeners.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import h.d0.im.listener.SmMessageListener;

@NBSInstrumented
public class NotifySmMessageSentTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final SmMessageDispatcher dispatcher;
    public final long motherUid;
    public final long sonUid;
    public final long fakeMsgId;
    public final SmMessageVo messageVo;

    /**
     * The payload values are stored as given with no checks, so a null messageVo reaches every
     * listener unchanged.
     */
    public NotifySmMessageSentTask(SmMessageDispatcher dispatcher, long motherUid, long sonUid, long fakeMsgId, SmMessageVo messageVo) {
        this.dispatcher     = dispatcher;
        this.motherUid      = motherUid;
        this.sonUid         = sonUid;
        this.fakeMsgId      = fakeMsgId;
        this.messageVo      = messageVo;
    }

    @Override public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Listeners are called in the order getListeners returns them, and all receive the same
        // SmMessageVo object; preRunMethod and sufRunMethod bracket the loop.
        for (SmMessageListener listener : dispatcher.getListeners()) {
            listener.onSmMessageUpdated(motherUid,sonUid,fakeMsgId,messageVo);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
