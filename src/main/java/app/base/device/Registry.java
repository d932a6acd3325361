package app.base.device;

import app.lifecycle.contract.Callback2;
import app.lifecycle.contract.Emitter;
import app.lifecycle.contract.LifecycleMonitor;
import app.lifecycle.contract.Notifier;
import app.lifecycle.contract.Observer2;
import app.lifecycle.contract.Provider;
import app.lifecycle.contract.Resolver;
import app.lifecycle2.ActivityLifecycleRegistry;

/**
 * Shared instances, initialised in declaration order when the interface is first used. The casts
 * elsewhere, such as (TextUtil) textHelper, rely on the concrete types assigned here.
 */
public interface Registry {
    Observer2 contextProvider = new DeviceResources();
    CollectionUtils defaultConfig = new CollectionUtils();
    Resolver textHelper = new TextUtil();
    Callback2 deviceInfo = new DeviceInfo();
    Provider fileOperator = new FileUtil();
    DensityUtil densityUtil = new DensityUtil();
    UrlUtil urlUtil = new UrlUtil();
    VersionParser versionParser = setVersionParser();

    // Touches the thread pool so its static setup runs first
    static VersionParser setVersionParser() {
        Object pool = ThreadPool.threadPool;
        return new VersionParser();
    }

    Notifier prefsStore = new PrefsStore(false);
    RomUtil romUtil = new RomUtil();
    Emitter statusBarUtil = new StatusBarUtil();
    LifecycleMonitor imageHasher = new ActivityLifecycleRegistry();
}
