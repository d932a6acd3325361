/*
 * Installs each fetched package on a background thread and keeps only those that both upgrade and
 * unpack. The bizids that fail are collected and passed to mergeConfigs as removals, together with
 * the fetched configs. The merged result is posted to ApplyConfigsTask on the main thread, and
 * finishUpdate runs afterwards whether or not an exception was thrown.
 */
package app.webview.offline.update;

import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import java.util.ArrayList;

import im.common.ImHelper;
import app.util3.AppUtils;
import app.webcache.file.ThreadUtils2;
import resource.offline.OfflineResources;
import app.offline.log.LogConfig;

public class PackageLoadTask implements Runnable {
    public final OfflineManager manager;
    public final PackageConfig[] packageConfigs;

    public PackageLoadTask(OfflineManager manager, PackageConfig[] packageConfigs) {
        this.manager = manager;
        this.packageConfigs = packageConfigs;
    }

    @Override
    public void run() {
        try {
            ArrayList<String> removingKeys = new ArrayList<String>();
            for (PackageConfig config : packageConfigs) {
                //加载单个离线包
                int result = ImHelper.upgradeOffline(config);
                // A nonzero result is reported as the state and marks the package for removal;
                // zero means the upgrade succeeded.
                if (result != 0) {
                    //离线包升级失败
                    removingKeys.add(config.getBizid());
                    AppUtils.reportEvent("mOfflinePage", "mOfflineDownload", "bizid", config.getBizid(), "state", String.valueOf(result));
                } else {
                    //离线包升级成功
                    AppUtils.reportEvent("mOfflinePage", "mOfflineDownload", "bizid", config.getBizid(), "state", "0");
                    //解压缩
                    if (!OfflineResources.upgradeResource(config)) {
                        //解压缩失败
                        removingKeys.add(config.getBizid());
                        AppUtils.reportEvent("mOfflinePage", "mOfflineUnZip", "bizid", config.getBizid(), "state", "-1");
                    } else {
                        //解压缩成功
                        AppUtils.reportEvent("mOfflinePage", "mOfflineUnZip", "bizid", config.getBizid(), "state", "0");
                    }
                }
            }
            //去掉升级失败的bizid并保存
            PackageConfig[] tmpPackageConfigs = manager.mergeConfigs(manager.packageConfigs, packageConfigs, removingKeys);
            // tmpPackageConfigs is null when the merge could not be persisted, and
            // ApplyConfigsTask reports that as a failed upgrade.
            ThreadUtils2.runOnMain(new ApplyConfigsTask(this, tmpPackageConfigs));
        } catch (Throwable e) {
            // An exception skips ApplyConfigsTask, so the in-memory configs stay as they were.
            LogConfig.Holder2.instance.errorSink.logError("onLoadPackageConfig error", e);
        }
        manager.finishUpdate();
    }
}
