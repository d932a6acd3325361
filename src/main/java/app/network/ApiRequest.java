/*
 * Describes one HTTP call (method, base URL, query and body maps, tag), built through
 * RequestBuilder and sent by execute. execute stamps the callback, normalises the body map,
 * ensures both maps exist, and obtains an ApiService from the shared Retrofit and OkHttp holders
 * using ClientConfig.baseUrl. It then picks the service method from the HTTP method's ordinal and
 * wraps the resulting Observable in a ResponseObservable whose observer is the callback. The call
 * is subscribed on the RxJava IO scheduler and observed on the Android main thread. execute
 * changes this object's maps and method, so running it twice acts on already-encoded values.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welbelix.zlj_network.callback.HttpCallback;
import com.welbelix.zlj_network.retrofit.Method;

import net.api.ApiService;
import net.rentarex.ResponseObservable;
import app.network.client.HttpClientHolder;
import app.network.client.config.RetrofitConfig;
import app.network.client.RetrofitHolder;
import app.network.config.ClientConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@NBSInstrumented
public class ApiRequest {
    public final String tag;
    public final String baseUrl;
    /**
     * May be null until execute replaces it with an empty sorted map.
     */
    public Map<String, String> queryParams;
    /**
     * Values are rewritten in place by encodeBodyParams during execute.
     */
    public Map<String, String> bodyParams;
    /**
     * A null method is treated as GET when execute runs.
     */
    public Method httpMethod;

    /**
     * The maps are copied by reference, so a later addQueryParams on the same builder also changes
     * this request's query map.
     */
    private ApiRequest(final RequestBuilder requestBuilder) {
        this.queryParams = requestBuilder.queryParams;
        this.bodyParams = requestBuilder.bodyParams;
        this.baseUrl = requestBuilder.baseUrl;
        this.httpMethod = requestBuilder.httpMethod;
        this.tag = requestBuilder.tag;
    }

    public void execute(final HttpCallback<?> callback) {
        // Overwrites any earlier tag on the callback with the current time in milliseconds, as a
        // decimal string.
        callback.tag = String.valueOf(System.currentTimeMillis());
        // Must run before the service call so the body map is non-null and its values are already
        // stripped and encoded.
        encodeBodyParams();
        // A TreeMap keeps keys sorted, so query parameters are passed in key order.
        if (this.queryParams == null) {
            this.queryParams = new TreeMap<>();
        }
        final boolean hasBodyContent = !TextUtils.isEmpty(null);
        RequestBody bodyContent = null;
        if (hasBodyContent) {
            final String mediaType = "text/plain;charset=utf-8";
            final MediaType contentType = MediaType.parse(mediaType);
            final String content = null;
            bodyContent = RequestBody.create(contentType, content);
        }
        final ApiService apiService;
        if (!TextUtils.isEmpty(null)) {
            final RetrofitHolder retrofitHolder = RetrofitHolder.getInstance();
            RetrofitConfig.getInstance();
            final HttpClientHolder httpClientHolder = HttpClientHolder.getInstance();
            apiService = retrofitHolder.createRetrofit(
                    null, httpClientHolder.client).create(ApiService.class);
        } else {
            // Only throws when the configured base URL is empty and the flag is set; otherwise
            // Retrofit is built with the empty or null value as it stands.
            if (TextUtils.isEmpty(ClientConfig.baseUrl) && ClientConfig.throwOnMissingUrl) {
                throw new NullPointerException("baseUrl or defaultBaseUrl not null");
            }
            RetrofitHolder.getInstance();
            RetrofitConfig.getInstance();
            // The OkHttp client comes from the shared holder singleton, so every request reuses
            // one client.
            final OkHttpClient client = HttpClientHolder.getInstance().client;
            // Retrofit is built on ClientConfig.baseUrl, while each service call below also passes
            // this request's own baseUrl through getBaseUrl.
            apiService = RetrofitHolder.getInstance().createRetrofit(ClientConfig.baseUrl, client).create(ApiService.class);
        }
        Observable call = null;
        // Defaulting here means a request built without newGetRequest still issues a GET.
        if (this.httpMethod == null) {
            this.httpMethod = Method.GET;
        }
        // Ordinals 0 to 3 are Method's GET, POST, DELETE and PUT, so reordering Method changes the
        // call made; any other ordinal leaves call null.
        int i = this.httpMethod.ordinal();
        if (i == 0) {
            call = apiService.get(this.getBaseUrl(), this.queryParams, this.bodyParams);
        } else if (i == 1) {
            // The raw-body variant is chosen only when a body was built; otherwise POST sends the
            // query and form maps.
            if (bodyContent != null) {
                call = apiService.postBody(this.getBaseUrl(), bodyContent, this.bodyParams);
            } else {
                call = apiService.post(this.getBaseUrl(), this.queryParams, this.bodyParams);
            }
        } else if (i == 3) {
            call = apiService.put(this.getBaseUrl(), this.queryParams, this.bodyParams);
        } else if (i == 2) {
            call = apiService.delete(this.getBaseUrl(), this.queryParams, this.bodyParams);
        }
        // The callback becomes the observer that ResponseObservable reports to.
        final ResponseObservable.ObservableBuilder requestHolder = new ResponseObservable.ObservableBuilder(call);
        requestHolder.observer = callback;
        final ResponseObservable observable = new ResponseObservable(requestHolder, null);
        // The network work runs on the IO scheduler and results arrive on the main thread, so the
        // callback can touch views.
        observable.buildObservable(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observable.observer);
    }

    // Strips line breaks and URL-encodes values that contain non-printable or non-ASCII characters
    public final void encodeBodyParams() {
        // Creating an empty map guarantees execute never hands a null body map to the service.
        if (this.bodyParams == null) {
            this.bodyParams = new TreeMap<>();
        }
        if (!this.bodyParams.isEmpty()) {
            // Putting a new value for an existing key does not change the map's structure, so
            // rewriting values inside this key loop does not break the iteration.
            for (String key : this.bodyParams.keySet()) {
                String value = this.bodyParams.get(key);
                if (value != null) {
                    // Only "\n" is removed; "\r" stays and, being at most 31, then triggers
                    // encoding. Example: "a\nb" becomes "ab" and is kept as is, while "a b" is
                    // also kept because a space is 32.
                    value = value.replace("\n", "");
                    int length = value.length();
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        char ch = value.charAt(i);
                        // Control characters (0 to 31) and everything from 127 up, including all
                        // non-ASCII text, force encoding.
                        if (ch <= 31 || ch >= 127) {
                            try {
                                // The whole value is encoded once and scanning stops. Example:
                                // "café" has é (233), so it becomes "caf%C3%A9"; its other
                                // characters are also encoded by URLEncoder rules, such as a space
                                // turning into "+".
                                value = URLEncoder.encode(value, "UTF-8");
                                break;
                            }
                            catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                // On failure the value is sent as an empty string.
                                value = "";
                                break;
                            }
                        }
                        i++;
                    }
                } else {
                    // A null value is sent as the literal text "null".
                    value = "null";
                }
                this.bodyParams.put(key, value);
            }
        }
    }

    /**
     * Only the method is preset; URL, maps and tag stay null until the caller sets them.
     */
    public static RequestBuilder newGetRequest() {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.httpMethod = Method.GET;
        return requestBuilder;
    }

    /**
     * Null and empty both map to "", so the service methods always get a non-null URL.
     */
    public final String getBaseUrl() {
        return TextUtils.isEmpty(this.baseUrl) ? "" : this.baseUrl;
    }

    /**
     * Holds one Handler bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public static final class HandlerHolder {
        public Handler handler = new Handler(Looper.getMainLooper());

        private HandlerHolder() {
        }

        /**
         * INSTANCE is created only when SingletonHolder is first loaded, which the JVM does once.
         */
        public static class SingletonHolder {
            public static final HandlerHolder INSTANCE = new HandlerHolder();
        }
    }

    @NBSInstrumented
    public static final class RequestBuilder {
        public Method httpMethod;
        public Map<String, String> queryParams;
        public Map<String, String> bodyParams;
        public String baseUrl;
        public String tag;

        /**
         * Merges into a lazily created sorted map; on duplicate keys the later call's value wins.
         */
        public RequestBuilder addQueryParams(Map<String, String> params) {
            if (this.queryParams == null) {
                this.queryParams = new TreeMap<>();
            }
            this.queryParams.putAll(params);
            return this;
        }

        /**
         * The builder can be built again, but every request built from it shares the same map
         * objects.
         */
        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
