/*
 * Builds an upload client from a Builder, which first reads the app cache directory and the
 * current connectivity from a Context. The constructor copies those values and registers the
 * listener if one was given. It either reuses a supplied OkHttpClient or creates one with fixed
 * timeouts through the NBSOkHttp3Instrumentation helper.
 */
package app.common.net.client;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import app.common.net.cache.ClientCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@NBSInstrumented
public class UploadClient {
    public ClientCache cache;
    public OkHttpClient httpClient;
    public boolean online;
    public File cacheDir;
    public List<ProgressListener> listeners;

    public UploadClient(Builder b) {
        listeners = new ArrayList<>();
        cacheDir = b.cacheDir;
        online = b.connected;
        if (b.listener != null) {
            this.listeners.add(b.listener);
        }
        if (b.client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10L, TimeUnit.SECONDS);
            builder.readTimeout(60L, TimeUnit.SECONDS);
            // A zero write timeout means OkHttp applies no write limit, so long uploads are not
            // cut off. Connecting waits up to 10 s and reading up to 60 s.
            builder.writeTimeout(0L, TimeUnit.SECONDS);
            httpClient = NBSOkHttp3Instrumentation.builderInit(builder);
        } else {
            httpClient = b.client;
        }

        this.cache = null;
        cache = new ClientCache();
    }

    public static class Builder {
        public File cacheDir;
        public boolean connected;
        public ProgressListener listener;
        public OkHttpClient client;

        public Builder(@NonNull Context context) {
            try {
                File rootDir = context.getCacheDir();
                cacheDir = rootDir;
                // Any failure here falls to the catch and reports connected as true. One such
                // failure is a null result from getActiveNetworkInfo when no network is active. If
                // getCacheDir throws, cacheDir stays null.
                Object service = context.getSystemService("connectivity");
                connected = ((ConnectivityManager) service).getActiveNetworkInfo().isConnectedOrConnecting();
            } catch (Exception e) {
                connected = true;
            }

        }
    }
}
