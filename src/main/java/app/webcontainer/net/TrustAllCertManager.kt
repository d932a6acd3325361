/*
 * Implements X509TrustManager with checks that return without throwing for every client and server
 * chain, plus an empty issuer list. HttpClientHolder installs it only in debug builds.
 */
package app.webcontainer.net

import android.annotation.SuppressLint
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class TrustAllCertManager : X509TrustManager {

    @Throws(CertificateException::class)
    @SuppressLint("TrustAllX509TrustManager")
    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {}

    @Throws(CertificateException::class)
    @SuppressLint("TrustAllX509TrustManager")
    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}
