/*
 * Holds one lazily created network configuration and a shared HTTP client, both in static fields.
 */
package app.network2;

import androidx.annotation.NonNull;

import app.network.config.NetworkConfig;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import okhttp3.OkHttpClient;

@NBSInstrumented
public class NetworkManager {

    public static OkHttpClient okHttpClient;
    public static NetworkConfig config;

    @NonNull
    public static NetworkConfig getConfig() {
        if (config == null) {
            config = new NetworkConfig();
        }
        return config;
    }

    /**
     * Returns the static client as it stands, which can be null, since no code in this class
     * assigns it; when the config is disabled the null check is skipped entirely.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (getConfig().enabled) {
            if (okHttpClient == null) {
                // The error text is only built; nothing creates a client here
                String message = "" + new NullPointerException("ZZNetworkManager.getOkHttpClient() okHttpClient is NULL");
            }
        }
        return okHttpClient;
    }
}
