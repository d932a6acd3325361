/*
 * Provides a shared HostnameVerifier singleton that passes every check to the platform default
 * returned by HttpsURLConnection, so a host is accepted only when that verifier accepts the
 * session.
 */
package app.zpm.heat.ui;

import com.ralsavex.zzkit.tool.zz.base.zpmheat.OkHttpClientFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class DefaultHostnameVerifier implements HostnameVerifier {
    /**
     * The verifier keeps no state, so callers reuse this one INSTANCE.
     */
    public static final DefaultHostnameVerifier INSTANCE = new DefaultHostnameVerifier();

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        OkHttpClientFactory okHttpClientFactory = OkHttpClientFactory.INSTANCE;
        // Delegate to the platform's standard hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
