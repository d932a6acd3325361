/*
 * Stateless shared callback that receives the result string of the bind_prerender_arguments step
 * and only logs it under the WebPrerender tag, so its single instance can serve every call.
 */
package app.webview.prerender;

import android.webkit.ValueCallback;

import com.ralsavex.module.webview.prerender.PrerenderLogger;


public final class PrerenderBindCallback implements ValueCallback<String> {

    public static final PrerenderBindCallback instance = new PrerenderBindCallback();

    @Override
    public final void onReceiveValue(final String value) {
        final String result = value;
        PrerenderLogger.INSTANCE.log("WebPrerender", "bind_prerender_arguments result=" + result, null);
    }
}
