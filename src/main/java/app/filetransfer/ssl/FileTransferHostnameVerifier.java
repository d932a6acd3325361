/*
 * Checks hostnames by handing each call to HttpsURLConnection's default verifier, read anew at
 * every call, and adds no rules of its own.
 */
package app.filetransfer.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class FileTransferHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
