/*
 * Handles the response that lists the server's current offline package configs, which is the first
 * step of an update round. Each failure (network error, nonzero response code, missing data)
 * reports a state, logs, and ends the round through finishUpdate. A usable response is passed,
 * together with the locally held configs, to ConfigSyncTask on a background thread for diffing.
 */
package app.webview.offline.update;

import androidx.annotation.NonNull;

import com.ralsavex.module.zzwebresource.common.network.NetworkResponse;
import com.ralsavex.module.zzwebresource.entity.OfflineConfig;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import app.util3.AppUtils;
import app.offline.network.NetworkCallback;
import app.webcache.file.ThreadUtils2;

public class ConfigCallback extends NetworkCallback<NetworkResponse<OfflineConfig[]>> {

    public final OfflineManager manager;
    /**
     * Configs held when the request was made. ConfigSyncTask compares the server list against them
     * and overwrites their versions in place.
     */
    public final PackageConfig[] localConfigs;

    public ConfigCallback(OfflineManager manager, PackageConfig[] localConfigs) {
        this.manager = manager;
        this.localConfigs = localConfigs;
    }

    @Override
    public void onError(Exception e) {
        manager.logElapsed("拉取离线配置接口耗时");
        AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineState", "state", "-10");
        manager.log("offline-> 网络或接口错误");
        manager.finishUpdate();
    }

    @Override
    public void onSuccess(@NonNull NetworkResponse<OfflineConfig[]> netResponse) {
        NetworkResponse response = (NetworkResponse) netResponse;
        //更新获取到离线配置的时间
        manager.logElapsed("拉取离线配置接口耗时");
        // Recorded before the checks, so a response with an error code or no data still counts as
        // a fetch.
        manager.lastResponseTime = System.currentTimeMillis();

        // 检测结果是否正确
        if (response.getRespCode() != 0) {
            // The server's nonzero code itself is sent as the reported state value.
            AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineState", "state", String.valueOf(response.getRespCode()));
            manager.log("offline-> 接口返回code!=0，不使用离线模式");
            manager.finishUpdate();
            return;
        }
        if (response.getRespData() == null) {
            AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineState", "state", "-11");
            manager.log("offline-> 获取离线配置接口数据错误");
            manager.finishUpdate();
            return;
        }

        ThreadUtils2.runAsync(new ConfigSyncTask(this, response));
    }
}
