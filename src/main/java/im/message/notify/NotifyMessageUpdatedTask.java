package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import h.d0.im.listener.MessageListener2;

/**
 * Runnable that passes one message to every registered MessageListener2 through onMessageRecalled.
 */
@NBSInstrumented
public class NotifyMessageUpdatedTask implements Runnable {
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
	public final ImMessageNotifier notifier;
	public final MessageVo messageVo;

	public NotifyMessageUpdatedTask(ImMessageNotifier notifier,MessageVo messageVo) {
		this.notifier = notifier;
		this.messageVo = messageVo;
	}

	@Override public void run() {
		NBSRunnableInstrumentation.preRunMethod(this);
		// Iterates a copy taken when run starts, so listeners added or removed meanwhile take
		// effect next time.
		for (MessageListener2 listener : notifier.getListeners()) {
			listener.onMessageRecalled(messageVo);
		}
		NBSRunnableInstrumentation.sufRunMethod(this);
	}
}
