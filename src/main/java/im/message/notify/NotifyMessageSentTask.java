/*
 * Runnable that passes targetUid, messageTempId and newVo to onMessageUpdated on every listener in
 * a copy of ImMessageNotifier's registry.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import h.d0.im.listener.MessageListener2;

/**
 * Task used to notify message listeners of a message for a user and a client message id.
 */
@NBSInstrumented
public class NotifyMessageSentTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ImMessageNotifier notifier;
	/**
	 * All three values are fixed at construction, so the task reports what was captured when it
	 * was created even if it runs later.
	 */
	public final long targetUid;
    public final long messageTempId;
    public final MessageVo newVo;

    public NotifyMessageSentTask(ImMessageNotifier notifier, long targetUid , long messageTempId,MessageVo newVo) {
        this.notifier          = notifier;
		this.targetUid         = targetUid;
        this.messageTempId     = messageTempId;
        this.newVo             = newVo;
    }

    @Override public void run() {
        // The hooks preRunMethod and sufRunMethod surround the loop; a listener that throws stops
        // the loop before sufRunMethod and before any later listener.
        NBSRunnableInstrumentation.preRunMethod(this);
        for (MessageListener2 listener : notifier.getListeners()) {
            listener.onMessageUpdated(targetUid,messageTempId,newVo);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
