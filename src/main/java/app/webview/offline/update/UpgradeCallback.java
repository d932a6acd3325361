/*
 * Receives the fetched package configs for the bizids requested by ConfigRequestTask and forwards
 * them to OfflineManager.onConfigsLoaded.
 */
package app.webview.offline.update;

import androidx.annotation.NonNull;

import com.ralsavex.module.zzwebresource.common.network.NetworkResponse;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import app.offline.network.NetworkCallback;

public class UpgradeCallback extends NetworkCallback<NetworkResponse<PackageConfig[]>> {
    public final OfflineManager manager;

    public UpgradeCallback(final OfflineManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Exception e) {
        // A network error is passed on as null, the same signal as a response without data, so
        // both end the round as a failure.
        OfflineManager.onConfigsLoaded(manager, null);
    }

    @Override
    public void onSuccess(@NonNull NetworkResponse<PackageConfig[]> netResponse) {
        NetworkResponse response = (NetworkResponse) netResponse;
        OfflineManager.onConfigsLoaded(manager, (PackageConfig[]) response.getRespData());
    }
}
