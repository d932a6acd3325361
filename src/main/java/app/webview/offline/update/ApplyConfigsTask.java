/*
 * Runs on the main thread after PackageLoadTask has merged the configs. It installs the merged
 * configs into the manager and reports whether the upgrade succeeded. A null array comes from
 * mergeConfigs when the base configs were null or the config file write failed; it is still
 * installed, and it is reported as a failure.
 */
package app.webview.offline.update;

import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import app.util3.AppUtils;

public class ApplyConfigsTask implements Runnable {
    public final PackageLoadTask loadTask;
    public final PackageConfig[] tmpPackageConfigs;

    public ApplyConfigsTask(PackageLoadTask parent, PackageConfig[] tmpPackageConfigs) {
        this.loadTask = parent;
        this.tmpPackageConfigs = tmpPackageConfigs;
    }

    @Override
    public void run() {
        // Assigned before the null check, so a failed merge also clears the in-memory configs.
        loadTask.manager.packageConfigs = tmpPackageConfigs;

        if (tmpPackageConfigs == null) {
            loadTask.manager.logElapsed("升级失败，耗时");
            AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineState", "state", "-12");
            AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineUpdate", "state", "-1");
        } else {
            loadTask.manager.logElapsed("升级离线包完成，耗时");
            AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineState", "state", "0");
            AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineUpdate", "state", "0");
        }
    }
}
