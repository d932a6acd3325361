/*
 * Runnable that delivers one captured SmMessageVo to onSmMessageReceived on each SmMessageListener
 * that SmMessageDispatcher's getListeners returns.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import h.d0.im.listener.SmMessageListener;

@NBSInstrumented
public class NotifySmMessageTask implements Runnable {
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
	public final SmMessageDispatcher dispatcher;
	public final SmMessageVo messageVo;

	public NotifySmMessageTask(SmMessageDispatcher dispatcher, SmMessageVo messageVo) {
		this.dispatcher = dispatcher;
		this.messageVo = messageVo;
	}

	@Override public void run() {
		NBSRunnableInstrumentation.preRunMethod(this);
		// Listeners are fetched when run executes, not at construction, so the set notified is
		// whatever is registered at that moment.
		for (SmMessageListener listener : dispatcher.getListeners()) {
			listener.onSmMessageReceived(messageVo);
		}
		NBSRunnableInstrumentation.sufRunMethod(this);
	}

}
