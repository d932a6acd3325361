/*
 * Runnable that captures one MessageVo and, when run, calls onMessageReceived with it on every
 * listener in a copy of ImMessageNotifier's registry, between the preRunMethod and sufRunMethod
 * hooks.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import h.d0.im.listener.MessageListener2;

/**
 * Task used to notify message listeners of a received message.
 */
@NBSInstrumented
public class NotifyMessageAddedTask implements Runnable {
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
	public final ImMessageNotifier notifier;
	public final MessageVo messageVo;

	public NotifyMessageAddedTask(ImMessageNotifier notifier,MessageVo messageVo) {
		this.notifier   = notifier;
		this.messageVo  = messageVo;
	}

	@Override public void run() {
		NBSRunnableInstrumentation.preRunMethod(this);
		// Each listener gets the same MessageVo object; an exception from one listener ends the
		// loop, skipping later listeners and sufRunMethod.
		for (MessageListener2 listener : notifier.getListeners()) {
			listener.onMessageReceived(messageVo);
		}
		NBSRunnableInstrumentation.sufRunMethod(this);
	}
}
