/*
 * OkHttp interceptor that reroutes a request to another base host chosen by its "urlname" header.
 * When the header is present, it is removed and its first value selects one of three base URLs.
 * Only the scheme, host and port of the original URL are then replaced. Requests without the
 * header pass through untouched.
 */
package net.nordenor;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlSwitchInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl originRequestUrl = request.url();
        Request.Builder builder = request.newBuilder();
        // 获取头信息的多个Header
        List<String> headerAllpath = request.headers("urlname");
        // Only the first of possibly several urlname values is used.
        if (headerAllpath != null && headerAllpath.size() > 0) { //有设置
            builder.removeHeader("urlname");
            HttpUrl newUrl;
            //重新构造URL
            String path = headerAllpath.get(0);
            // Example: "jqa" and "user" map to their own bases, while any other value, such as
            // "x", falls to the third base.
            if ("jqa".equals(path)) {
                newUrl = HttpUrl.parse("https://jqa.shop.example");
            } else if ("user".equals(path)) {
                newUrl = HttpUrl.parse("https://user.shop.example");
            } else {
                newUrl = HttpUrl.parse("https://app.market.example");
            }
            String log = "baseURL = " + newUrl;
            // If parsing fails, the original request proceeds unchanged with the header still on
            // it, because the edited builder is discarded.
            if (newUrl == null) {
                return chain.proceed(request);
            }
            // Path and query of the original URL are kept; for example, a request to /a?b=1 keeps
            // /a?b=1 on the new host.
            HttpUrl newFullUrl = originRequestUrl
                    .newBuilder()
                    .scheme(newUrl.scheme())
                    .host(newUrl.host())
                    .port(newUrl.port())
                    .build();

            Request newRequest = builder.url(newFullUrl).build();
            return chain.proceed(newRequest);
        }

        return chain.proceed(request);
    }
}
