/*
 * OkHttp interceptor that rewrites two headers before passing the request on. User-Agent comes
 * from the http.agent system property, otherwise from the request's own header, and is reduced to
 * printable ASCII. Cookie is set to t=<channel>;v=<version>;, where the version name is read from
 * the package manager and cached in ValueHolder.value for later requests.
 */
package app.webview.prefetch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralsavex.module.webview.container.WebContainer;
import com.ralsavex.module.webview.prefetch.WebPrefetch;

import java.io.IOException;

import app.webview.misc.listeners.ValueHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class PrefetchCookieInterceptor implements Interceptor {

    public static final PrefetchCookieInterceptor INSTANCE = new PrefetchCookieInterceptor();

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // The system property takes precedence over any User-Agent the caller set.
        String property = System.getProperty("http.agent");
        String header = property;
        if (property == null) {
            header = chain.request().header("User-Agent");
        }
        Request.Builder newBuilder = chain.request().newBuilder();
        if (!(header == null || StringsKt.isBlank(header))) {
            // Replace every character outside printable ASCII with '?'
            StringBuffer buffer = new StringBuffer();
            int length = header.length();
            for (int i = 0; i < length; i = i + 1) {
                char charAt = header.charAt(i);
                // Printable ASCII is 32 through 126; a tab (9), DEL (127) or 'é' (233) each become
                // '?', so "Agenté" is sent as "Agent?".
                if (Intrinsics.compare(charAt, 31) <= 0 || Intrinsics.compare(charAt, 127) >= 0) {
                    buffer.append("?");
                } else {
                    buffer.append(charAt);
                }
            }
            header = buffer.toString();
        }
        // A missing agent is sent as an empty User-Agent header rather than being left out.
        if (header == null) {
            header = "";
        }
        Request.Builder userAgentBuilder = newBuilder.header("User-Agent", header);
        StringBuilder cookieBuilder = new StringBuilder().append("t=");
        StringBuilder channelCookieBuilder = cookieBuilder.append(WebContainer.INSTANCE.getChannel()).append(";v=");
        Context context = WebPrefetch.application;
        String cachedVersion = ValueHolder.value;
        // The lookup runs only while the cached version is null or blank; a null versionName or a
        // thrown exception leaves it unset, so the next request tries again.
        if (cachedVersion == null || StringsKt.isBlank(cachedVersion)) {
            try {
                PackageManager packageManager;
                PackageInfo packageInfo;
                String versionName;
                if (context != null && (packageManager = context.getPackageManager()) != null
                        && (packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)) != null) {
                    versionName = packageInfo.versionName;
                } else {
                    versionName = null;
                }
                ValueHolder.value = versionName;
            } catch (Throwable ignored) {
            }
        }
        // If the version is still null, StringBuilder writes the text null, giving
        // t=<channel>;v=null;.
        return chain.proceed(userAgentBuilder.header("Cookie", channelCookieBuilder.append(ValueHolder.value).append(';').toString()).build());
    }
}
