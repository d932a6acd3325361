package app.base.device;

import app.lifecycle2.ActivityLifecycleRegistry;

/**
 * Shared instances, initialised in declaration order when the interface is first used.
 */
public interface Registry {
    DeviceResources contextProvider = new DeviceResources();
    CollectionUtils defaultConfig = new CollectionUtils();
    TextUtil textHelper = new TextUtil();
    DeviceInfo deviceInfo = new DeviceInfo();
    FileUtil fileOperator = new FileUtil();
    DensityUtil densityUtil = new DensityUtil();
    UrlUtil urlUtil = new UrlUtil();
    VersionParser versionParser = setVersionParser();

    // Touches the thread pool so its static setup runs first
    static VersionParser setVersionParser() {
        Object pool = ThreadPool.threadPool;
        return new VersionParser();
    }

    PrefsStore prefsStore = new PrefsStore(false);
    RomUtil romUtil = new RomUtil();
    StatusBarUtil statusBarUtil = new StatusBarUtil();
    ActivityLifecycleRegistry imageHasher = new ActivityLifecycleRegistry();
}
