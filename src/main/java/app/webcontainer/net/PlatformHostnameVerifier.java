/*
 * Checks HTTPS hostnames by delegating each check to the platform default verifier from
 * HttpsURLConnection, shared through one instance.
 */
package app.webcontainer.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {

    public static final PlatformHostnameVerifier INSTANCE = new PlatformHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        HttpClientHolder holder = HttpClientHolder.INSTANCE;
        // The answer is whatever the default verifier returns for this host and session.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
