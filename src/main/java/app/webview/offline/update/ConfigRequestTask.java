/*
 * Posted to the main thread by ConfigSyncTask, this requests the package configs for the bizids
 * that need updating. The list goes out in its toString form, for example [a, c], as the bizid
 * field, and the reply goes to UpgradeCallback.
 */
package app.webview.offline.update;

import java.util.List;

import app.offline.network.NetworkClient;
import okhttp3.FormBody;

public class ConfigRequestTask implements Runnable {
    public final OfflineManager manager;
    public final List updateList;

    public ConfigRequestTask(OfflineManager manager, List updateList) {
        this.manager = manager;
        this.updateList = updateList;
    }

    @Override
    public void run() {
        //请求需要更新的离线包列表
        NetworkClient.postRequest(
                "https://h5offline.example/api/offline/getofflinepkg",
                new FormBody.Builder().add("bizid", updateList.toString()).build(),
                new UpgradeCallback(manager));
    }
}
