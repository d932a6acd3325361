/*
 * Task posted by OfflineManager.scheduleLazyFetch to refresh offline packages and skeleton config;
 * run logs a debug line and then calls the static updateOfflinePackages between the
 * instrumentation's pre- and post-run hooks.
 */
package app.webview.offline;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import im.common.ImHelper;

@NBSInstrumented
public class LazyFetchRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final OfflineManager offlineManager;

    public LazyFetchRunnable(OfflineManager offlineManager) {
        this.offlineManager = offlineManager;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        ImHelper.logDebug("ZZWebResource", "mLazyFetchRunnable run");
        // Static call: it acts on the singleton in OfflineManager.InstanceHolder, not on the
        // offlineManager field, and returns at once if that singleton is not initialized.
        OfflineManager.updateOfflinePackages();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
