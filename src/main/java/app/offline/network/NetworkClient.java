/*
 * Posts form requests with OkHttp and turns JSON replies into typed NetworkResponse objects.
 * postRequest builds the request and attaches a User-Agent that is computed once and cached in a
 * static field. It then enqueues the call and, on reply, parses the body with the type that
 * resolveResponseType reads from the callback's generic superclass. Replies reach the callback
 * through onSuccess or onError on OkHttp's background thread. loadAllTradeLineOfflineConfig is the
 * one concrete endpoint, sending the configured name as the type field.
 */
package app.offline.network;

import app.util3.AppUtils;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.offline.log.LogConfig;
import app.webview.offline.OfflineManager;
import com.ralsavex.module.zzwebresource.common.network.NetworkResponse;
import com.ralsavex.module.zzwebresource.entity.OfflineConfig;

import im.common.ImHelper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkClient {

    /**
     * Cached sanitized User-Agent; null means not yet computed, so a failed attempt is simply
     * retried on the next request.
     */
    public static String userAgent = null;


    /**
     * Returns the first type argument of the callback's direct generic superclass; for new
     * NetworkCallback<NetworkResponse<OfflineConfig[]>>() {} that is
     * NetworkResponse<OfflineConfig[]>. A subclass whose superclass is not parameterized fails the
     * cast with ClassCastException, and a null callback yields Object.class.
     */
    public static Type resolveResponseType(NetworkCallback callback) {
        Type result = Object.class;
        if (callback == null) {
            return result;
        }
        // NetworkCallback<NetworkResponse<T>>
        Type genericSuperclass = callback.getClass().getGenericSuperclass();
        // NetworkResponse<T>
        Type responseType = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
        if (responseType != null) {
            result = responseType;
        } else {
            throw new IllegalStateException("callback:" + callback + "#泛型参数不正确");
        }
        return result;
    }

    /**
     * Post请求
     */

    public static <T> void postRequest(String url, RequestBody body, @NonNull NetworkCallback<NetworkResponse<T>> callback) {
        final Request.Builder builder = new Request.Builder().url(url).post(body);
        // The User-Agent is built only on the first request that finds the cache empty.
        if (userAgent == null) {
            StringBuilder sb = new StringBuilder();
            try {
                String agent = System.getProperty("http.agent");
                // An empty system property falls back to the default user agent of a freshly
                // created WebView.
                if (TextUtils.isEmpty(agent)) {
                    agent = new WebView(AppUtils.appContext).getSettings().getUserAgentString();
                }
                int length = agent.length();
                int codePoint;
                // Walks code points until the first one outside printable ASCII 32..126, since
                // OkHttp rejects header values containing such characters; if none is found, agent
                // is kept as is.
                for (int index = 0; index < length; index += Character.charCount(codePoint)) {
                    codePoint = agent.codePointAt(index);
                    if (codePoint <= 31 || codePoint >= 127) {
                        // 控制字符和非ASCII字符替换为'?'
                        StringBuilder sanitized = new StringBuilder();
                        // The prefix before the first bad code point is already valid and is
                        // copied verbatim. Every later bad code point becomes one '?', so "Linux;
                        // 中" becomes "Linux; ?", even for a surrogate pair.
                        sanitized.append(agent, 0, index);
                        sanitized.appendCodePoint(63);
                        for (int next = Character.charCount(codePoint) + index; next < length; next += Character.charCount(codePoint)) {
                            codePoint = agent.codePointAt(next);
                            sanitized.appendCodePoint(codePoint > 31 && codePoint < 127 ? codePoint : 63);
                        }
                        agent = sanitized.toString();
                        // The inner loop already processed the rest of the string, so scanning
                        // stops here.
                        break;
                    }
                }
                userAgent = sb.append(agent).toString();
                if (OfflineManager.isUpdateEnabled()) {
                    ImHelper.logDebug("[%s] userAgent:%s", "NetworkRequest", userAgent);
                }
            } catch (Throwable tr) {
                LogConfig.Holder2.instance.errorSink.logError("getUserAgent", tr);
            }
        }
        final String userAgent = NetworkClient.userAgent == null ? "" : NetworkClient.userAgent;
        final Request request = builder.header("User-Agent", userAgent).build();
        // enqueue runs asynchronously, and the callbacks below run on OkHttp's thread rather than
        // the caller's.
        AppUtils.HttpClientHolder.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ImHelper.logDebug("[%s] [onFailure] error:%s", "NetworkRequest", e.getMessage());
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseData = "";
                    if (response.body() != null) {
                        // The body can be read only once, so its text is kept for both the log
                        // line and parsing.
                        responseData = response.body().string();
                    }
                    ImHelper.logDebug("[%s] [onResponse] url:%s code:%d response:%s", "NetworkRequest", request.url(), response.code(), responseData);
                    // A parse exception skips the inner try and lands in the outer catch, which
                    // reports it through onError.
                    NetworkResponse<T> nResponse = AppUtils.fromJsonType(responseData, resolveResponseType(callback));
                    // Exceptions thrown by the caller's own onSuccess or onError are only logged
                    // here, so they do not turn into a second onError.
                    try {
                        if (nResponse != null) {
                            callback.onSuccess(nResponse);
                        } else {
                            // Parsing that yields null is reported as an error instead of passing
                            // null to the @NonNull onSuccess.
                            callback.onError(new Exception("response为空"));
                        }
                    } catch (Throwable tr) {
                        LogConfig.Holder2.instance.errorSink.logError("处理接口返回数据异常, url:" + request.url(), tr);
                    }
                } catch (Throwable tr) {
                    //json转换失败
                    LogConfig.Holder2.instance.errorSink.logError("接口数据解析失败", tr);
                    callback.onError(new Exception("接口数据解析失败", tr));
                }
            }
        });
    }


    /**
     * 接口：拉取所有离线化交易链路配置，无authtoken参数
     */

    public static void loadAllTradeLineOfflineConfig(NetworkCallback<NetworkResponse<OfflineConfig[]>> callback) {
        // The type field falls back to "" when OfflineManager is not initialized or the config
        // name is null, so the form always carries it.
        final FormBody.Builder builder = new FormBody.Builder();
        String type = "";
        if (OfflineManager.isInitialized()) {
            String value = OfflineManager.InstanceHolder.instance.config.name;
            if (value != null) {
                type = value;
            }
        }
        builder.add("type", type);

        String url = "https://h5offline.example/api/offline/getofflineconfig";
        postRequest(url, builder.build(), callback);
    }
}
