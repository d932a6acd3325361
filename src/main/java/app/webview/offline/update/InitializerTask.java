/*
 * Main-thread step posted by OfflinePackageInitializer once it has read and checked the local
 * package configs. It hands the updater and those configs to a ConfigCallback and asks
 * NetworkClient to load the offline config for all trade lines, whose result goes to that
 * callback.
 */
package app.webview.offline.update;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import app.offline.network.NetworkClient;

@NBSInstrumented
public class InitializerTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final OfflinePackageInitializer initializer;
    /**
     * Local configs after the initializer has dropped incomplete packages; passed on to the
     * callback as they are.
     */
    public final PackageConfig[] packageConfigs;

    public InitializerTask(OfflinePackageInitializer initializer, PackageConfig[] packageConfigs) {
        this.initializer = initializer;
        this.packageConfigs = packageConfigs;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        final app.webview.offline.update.OfflineManager updater = this.initializer.packageUpdater;
        final PackageConfig[] packageConfigs = this.packageConfigs;
        NetworkClient.loadAllTradeLineOfflineConfig(new ConfigCallback(updater, packageConfigs));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
