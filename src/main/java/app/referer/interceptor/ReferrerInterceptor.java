package app.referer.interceptor;

import android.app.Activity;

import app.referer.generator.ReferrerGenerator;
import app.referer.lifecycle.LifecycleState;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives each request without a Referer the app's referrer for the page on screen (none once the
 * app has gone to the background).
 */
public final class ReferrerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ReferrerGenerator generator = LifecycleState.generator;
        if (generator == null || request.header("Referer") != null) {
            return chain.proceed(request);
        }
        Activity activity = LifecycleState.stopped || LifecycleState.currentActivity == null
                ? null : LifecycleState.currentActivity.get();
        return chain.proceed(request.newBuilder().header("Referer", generator.generate(activity)).build());
    }
}
