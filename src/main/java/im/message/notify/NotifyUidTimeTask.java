/*
 * Runnable that reports targetUid and readedTime to onMessageRead on every listener in a copy of
 * ImMessageNotifier's registry.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import h.d0.im.listener.MessageListener2;

/**
 * Task used to notify message listeners with a user id and a time.
 */
@NBSInstrumented
public class NotifyUidTimeTask implements Runnable {
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
	public final ImMessageNotifier notifier;
	public final long targetUid;
	public final long readedTime;

	/**
	 * Both longs are stored unchecked and in the order onMessageRead takes them; because both are
	 * long, swapped arguments at a call site still compile.
	 */
	public NotifyUidTimeTask(ImMessageNotifier notifier, long targetUid, long readedTime) {
		this.notifier            = notifier;
		this.targetUid           = targetUid;
		this.readedTime          = readedTime;
	}

	@Override public void run() {
		// With no listeners registered, the loop body never runs and only the two hooks execute.
		NBSRunnableInstrumentation.preRunMethod(this);
		for (MessageListener2 listener : notifier.getListeners()) {
			listener.onMessageRead(targetUid,readedTime);
		}
		NBSRunnableInstrumentation.sufRunMethod(this);
	}
}
