/*
 * A Handler bound to one ZZAutoScrollContainer. On any message it marks the owner ready to
 * auto-scroll and, when the owner is attached and not touched, marks it as touching. The
 * NBSRunnableInstrumentation calls bracket the handling for monitoring.
 */
package com.ralsavex.uilib.autoscroll;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public class ScrollHandler extends Handler {

	public transient NBSRunnableInspect nbsHandler;

	/**
	 * Held strongly, so a queued message keeps the container reachable until the message is
	 * delivered or removed.
	 */
	private final ZZAutoScrollContainer owner;

	public ScrollHandler(ZZAutoScrollContainer owner, Looper looper) {
		super(looper);
		nbsHandler = new NBSRunnableInspect();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
NBSRunnableInstrumentation.preRunMethod(this);
		owner.autoScrollReady = true;
		if(!owner.touching && owner.attached) {
			owner.touching = true;
		}
NBSRunnableInstrumentation.sufRunMethod(this);
	}
}
