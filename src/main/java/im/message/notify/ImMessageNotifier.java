/*
 * Holds one shared registry of MessageListener2 callbacks and reports a failed send to each
 * registered listener from a Runnable handed to ThreadDispatcher's postToMainThread.
 */
package im.message.notify;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import h.d0.im.listener.MessageListener2;
import im.support.ThreadDispatcher;

/**
 * Class used to manage message notifications.
 */
public class ImMessageNotifier extends ListenerRegistry<MessageListener2> {

	public static volatile ImMessageNotifier instance;

	public static ImMessageNotifier getInstance() {
		// Double-checked locking: volatile makes the built object visible to other threads, and
		// the recheck under the class lock stops two threads that both saw null from each creating
		// one.
		if (instance == null) {
			synchronized (ImMessageNotifier.class) {
				if (instance == null) {
					instance = new ImMessageNotifier();
				}
			}
		}
		return instance;
	}

    public void notifySendFailed(final MessageVo messageVo, final IException e) {
        ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The snapshot is taken when the Runnable runs, not when notifySendFailed is
                // called, so listeners added between the post and the run are included.
                for (MessageListener2 listener : getListeners()) {
                    listener.onMessageFailed(messageVo,e);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
}
