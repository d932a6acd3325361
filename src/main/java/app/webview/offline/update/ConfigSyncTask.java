/*
 * Diffs the server's offline configs against the local ones on a background thread and decides
 * what to delete and what to fetch. Bizids whose version changed, and bizids that are new on the
 * server, are queued for update. Local bizids missing on the server have their package and
 * resource directories deleted and their configs dropped through mergeConfigs, which also rewrites
 * the config file. The result becomes the manager's in-memory configs; then the round either ends
 * or ConfigRequestTask is posted to fetch the queued bizids.
 */
package app.webview.offline.update;

import android.text.TextUtils;

import com.ralsavex.module.zzwebresource.common.network.NetworkResponse;
import com.ralsavex.module.zzwebresource.entity.OfflineConfig;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import im.common.ImHelper;
import app.util3.AppUtils;
import app.webcache.file.ThreadUtils2;
import resource.offline.OfflineResources;
import app.webcache.path.WebOfflinePaths;

public class ConfigSyncTask implements Runnable {
    public final ConfigCallback callback;
    public final NetworkResponse response;

    public ConfigSyncTask(ConfigCallback callback, NetworkResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        OfflineManager manager = callback.manager;
        OfflineConfig[] newConfigs = (OfflineConfig[]) response.getRespData();
        PackageConfig[] oldConfigs = callback.localConfigs;

        // 需要更新和删除的bizid
        final List<String> bizUpdateList = new ArrayList<>();
        final List<String> bizDeleteList = new ArrayList<>();

        // With no local configs, only the addition pass runs. Example: local a v1 and b v1 against
        // server a v2 and c v1 give updates [a, c] and deletes [b].
        if (oldConfigs != null) {
            // 检测更新
            for (PackageConfig oldConfig : oldConfigs) {
                for (OfflineConfig newConfig : newConfigs) {
                    if ((null != oldConfig.getBizid()
                            && null != newConfig.getBizid()
                            && oldConfig.getBizid().equals(newConfig.getBizid()))) {
                        if (!TextUtils.equals(oldConfig.getVer(), newConfig.getVer())) {
                            // The local config's version is overwritten in place, so the in-memory
                            // array carries the server version before the package itself has been
                            // fetched.
                            bizUpdateList.add(oldConfig.getBizid());
                            //更新版本号
                            oldConfig.setVer(newConfig.getVer());
                        }
                        // Only the first server entry with a matching bizid is compared.
                        break;
                    }
                }
            }
            // 检测删除
            for (PackageConfig oldConfig : oldConfigs) {
                List<String> bizIds = ImHelper.getBizIds(newConfigs);
                if (!bizIds.contains(oldConfig.getBizid())) {
                    bizDeleteList.add(oldConfig.getBizid());
                }
            }
        }
        // 检测新增
        for (OfflineConfig newConfig : newConfigs) {
            List<String> bizIds = ImHelper.getBizIds(oldConfigs);
            if (!bizIds.contains(newConfig.getBizid())) {
                bizUpdateList.add(newConfig.getBizid());
            }
        }

        // 删除过期的离线包和资源
        if (bizDeleteList.size() > 0) {
            manager.log("offline-> 需要删除的本地离线业务组" + bizDeleteList);
            ImHelper.logDebug("offline-> 删除离线包 " + bizDeleteList);
            for (String data : bizDeleteList) {
                final String rubbishPath = new StringBuilder().append(WebOfflinePaths.packageDir).append(File.separator).append(data).toString();
                AppUtils.deleteDirectory(new File(rubbishPath));
            }
            OfflineResources.deleteResourceDirs(bizDeleteList);

            // mergeConfigs returns null if the config file write fails, and the in-memory configs
            // below then become null.
            oldConfigs = manager.mergeConfigs(oldConfigs, null, bizDeleteList);
        }
        manager.packageConfigs = oldConfigs;
        manager.log(new StringBuilder().append("offline-> 现在内存配置：").append(Arrays.toString(oldConfigs)).toString());

        manager.logElapsed("处理离线配置耗时");

        if (bizUpdateList.isEmpty()) {
            // 无需更新
            AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineState", "state", "0");
            manager.finishUpdate();
        } else {
            manager.log("offline-> 请求升级离线业务组" + bizUpdateList);
            // The round stays open after this; it ends later on the upgrade callback path.
            ThreadUtils2.runOnMain(new ConfigRequestTask(manager, bizUpdateList));
        }
    }
}
