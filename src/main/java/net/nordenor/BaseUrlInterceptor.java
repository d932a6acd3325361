package net.nordenor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points a request at the base URL given in its "baseurl" header (scheme, host and port; the path
 * stays), and strips the header. A request without it, or with one that doesn't parse, goes as it is.
 */
public class BaseUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String baseUrl = request.header("baseurl");
        if (baseUrl == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().removeHeader("baseurl");
        HttpUrl newUrl = HttpUrl.parse(baseUrl);
        if (newUrl != null) {
            builder.url(request.url().newBuilder().scheme(newUrl.scheme()).host(newUrl.host()).port(newUrl.port()).build());
        }
        return chain.proceed(builder.build());
    }
}
