/*
 * OkHttp interceptor that rewrites each outgoing request URL before it is sent: a fixed set of old
 * hosts is swapped for new ones and an http scheme in any letter case becomes https, unless the
 * string helper reports the URL string as true. Any failure while rewriting or proceeding is
 * rethrown as IOException.
 */
package app.network.interceptor2;

import androidx.annotation.NonNull;

import app.core.impl.ServiceRegistry;
import app.text.util.StringHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 域名替换拦截器
 */
public class HostRewriteInterceptor implements Interceptor {

	/**
	 * Wrapping a hostname as ://host/ means only a host sitting directly between the scheme and a
	 * slash is replaced; a longer host ending in the same text is not.
	 */
	public static String toHostPattern(String hostname) {
		return StringHelper.concatThreeStrings("://", hostname, "/");
	}

	public final String rewriteUrl(String url) {
		boolean useUrl = ServiceRegistry.getStringHelper().getBooleanOr(url, false);
		if (useUrl) {
			return url;
		} else {
			// Host swaps run first, then the start-anchored scheme regex turns HTTP:, Http: and
			// the like into https:.
			return url.replace(toHostPattern("main.legacy.example"), toHostPattern("app.service.example"))
								.replace(toHostPattern("api.helper.legacy.example"), toHostPattern("apihelper.legacy.example"))
								.replace(toHostPattern("pic.helper.legacy.example"), toHostPattern("pichelper.legacy.example"))
								.replace(toHostPattern("dl.cdn.example"), toHostPattern("sdl.cdn.example"))
								.replace(toHostPattern("gr.main.legacy.example"), toHostPattern("gr.service.example"))
								.replaceFirst("^(h|H)(t|T)(t|T)(p|P):", "https:");
		}
	}

	@Override
	public Response intercept(@NonNull Chain chain) throws IOException {
		try {
			Request request = chain.request();

			// 将 http 链接替换成 https
			String url = request.url().toString();
			url = rewriteUrl(url);

			Request.Builder builder = request.newBuilder().url(url);

			return chain.proceed(builder.build());
		} catch (Throwable e) {
			throw new IOException(e);
		}
	}
}
