/*
 * Runnable that passes a captured message List to onMessagesLoaded on each listener in a copy of
 * ImMessageNotifier's listeners, bracketed by the preRunMethod and sufRunMethod hooks.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import h.d0.im.listener.MessageListener2;

import java.util.List;

/**
 * Task used to notify message listeners of a list of messages.
 */
@NBSInstrumented
public class NotifyMessageListTask implements Runnable {
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
	public final ImMessageNotifier notifier;
	public final List messageList;

	public NotifyMessageListTask(ImMessageNotifier notifier,List messageList) {
		this.notifier        = notifier;
		this.messageList     = messageList;
	}

	@Override public void run() {
		NBSRunnableInstrumentation.preRunMethod(this);
		for (MessageListener2 listener : notifier.getListeners()) {
			// The same raw List object goes to every listener without being copied, so a change
			// one listener makes to it is seen by the listeners after it.
			listener.onMessagesLoaded(messageList);
		}
		NBSRunnableInstrumentation.sufRunMethod(this);
	}

}
