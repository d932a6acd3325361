/*
 * OkHttp interceptor, shared as one instance, that rewrites two headers on every request it sees
 * before passing it on. It sets User-Agent from the system http.agent property, or from the
 * request's own header when that property is absent, with non-printable characters masked. It sets
 * Cookie to a t= channel and v= app version pair. The version is read from the package manager
 * only while ValueHolder.value is null or blank and is cached there for later requests.
 */
package app.webview.prerender;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.webview.misc.listeners.ValueHolder;

import com.ralsavex.module.webview.container.WebContainer;
import com.ralsavex.module.webview.prerender.PrerenderRequest;
import com.ralsavex.module.webview.prerender.WebPrerender;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class PrerenderHeaderInterceptor implements Interceptor {

    public static final PrerenderHeaderInterceptor instance = new PrerenderHeaderInterceptor();

    @Override
    public final Response intercept(final Chain chain) throws IOException {
        // The system property takes priority over the request's header; if both are null the
        // header is set to an empty string.
        String userAgent = System.getProperty("http.agent");
        if (userAgent == null) {
            userAgent = chain.request().header("User-Agent");
        }
        final Request.Builder builder = chain.request().newBuilder();
        if (userAgent != null && !StringsKt.isBlank(userAgent)) {
            // replace every character outside printable ASCII with '?'
            final StringBuffer sb = new StringBuffer();
            int i = 0;
            while (i < userAgent.length()) {
                final char current = userAgent.charAt(i);
                // Characters at or below 31 and at or above 127 become '?', so a user agent
                // containing 'é' gets '?' in its place; OkHttp rejects such characters in header
                // values.
                if (Intrinsics.compare(current, 31) <= 0 || Intrinsics.compare(current, 127) >= 0) {
                    sb.append("?");
                } else {
                    sb.append(current);
                }
                ++i;
            }
            userAgent = sb.toString();
        }
        // A blank value skips the masking; header replaces any existing User-Agent rather than
        // adding a second one.
        final Request.Builder requestBuilder = builder.header("User-Agent", userAgent == null ? "" : userAgent);
        final StringBuilder cookieStart = new StringBuilder().append("t=");
        final StringBuilder cookie = cookieStart.append(WebContainer.INSTANCE.getChannel()).append(";v=");
        final Context application = WebPrerender.application;
        final String cachedVersion = ValueHolder.value;
        // The lookup runs only while the cached value is null or blank, so a failed or null lookup
        // is tried again on the next request.
        if (cachedVersion == null || StringsKt.isBlank(cachedVersion)) {
            try {
                PackageManager packageManager;
                PackageInfo packageInfo;
                String versionName;
                if (application != null && (packageManager = application.getPackageManager()) != null
                        && (packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0)) != null) {
                    versionName = packageInfo.versionName;
                }
                else {
                    versionName = null;
                }
                ValueHolder.value = versionName;
            }
            catch (Throwable ignored) {}
        }
        // With channel 12 and version 1.0 the cookie reads t=12;v=1.0; and it replaces any Cookie
        // the request already had; if the lookup left the cache null, v= carries the text null.
        return chain.proceed(requestBuilder.header("Cookie", cookie.append(ValueHolder.value).append(';').toString()).build());
    }
}
