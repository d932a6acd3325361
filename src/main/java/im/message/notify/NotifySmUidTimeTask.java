/*
 * Runnable that reports motherUid, sonUid and readTime to onSmMessageRead on each
 * SmMessageListener from SmMessageDispatcher's getListeners, between the preRunMethod and
 * sufRunMethod hooks.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import h.d0.im.listener.SmMessageListener;

@NBSInstrumented
public class NotifySmUidTimeTask implements Runnable {
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
	public final SmMessageDispatcher dispatcher;
	public final long motherUid;
	public final long sonUid;
	public final long readTime;

	/**
	 * The three longs are stored unvalidated in the order onSmMessageRead takes them; since all
	 * are long, a call site that swaps motherUid and sonUid still compiles and passes them swapped
	 * to every listener.
	 */
	public NotifySmUidTimeTask(SmMessageDispatcher dispatcher, long motherUid, long sonUid, long readTime) {
		this.dispatcher  = dispatcher;
		this.motherUid   = motherUid;
		this.sonUid      = sonUid;
		this.readTime    = readTime;
	}

	@Override public void run() {
		NBSRunnableInstrumentation.preRunMethod(this);
		for (SmMessageListener listener : dispatcher.getListeners()) {
			listener.onSmMessageRead(motherUid,sonUid,readTime);
		}
		NBSRunnableInstrumentation.sufRunMethod(this);
	}
}
