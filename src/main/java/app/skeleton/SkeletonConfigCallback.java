/*
 * Receives the outcome of the skeleton configuration request and passes it to
 * SkeletonManager.applyConfig. It passes the response data when the response code is 0; otherwise
 * it passes null, which clears the configuration.
 */
package app.skeleton;

import androidx.annotation.NonNull;

import com.ralsavex.module.zzwebresource.common.network.NetworkResponse;
import com.ralsavex.module.zzwebresource.common.network.response.SkeletonConfigResp;

import app.offline.network.NetworkCallback;

public class SkeletonConfigCallback extends NetworkCallback<NetworkResponse<SkeletonConfigResp>> {
    public final SkeletonManager manager;

    public SkeletonConfigCallback(SkeletonManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(@NonNull NetworkResponse<SkeletonConfigResp> response) {
        NetworkResponse<SkeletonConfigResp> resp = (NetworkResponse<SkeletonConfigResp>) response;
        // The time is stamped on every network success, even with a nonzero code; onError leaves
        // it unchanged.
        manager.lastUpdateTime = System.currentTimeMillis();
        SkeletonManager.applyConfig(manager, resp.getRespCode() == 0 ? resp.getRespData() : null);
    }

    @Override
    public void onError(Exception e) {
        SkeletonManager.applyConfig(manager, null);
    }
}
