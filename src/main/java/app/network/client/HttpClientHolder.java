/*
 * Lazily builds one process-wide OkHttpClient from ClientConfig and exposes it through a
 * double-checked singleton. The constructor first fills the HttpExceptionHandler header map, then
 * caps requests per host on a shared Dispatcher. Before building, it adds the optional event
 * listener, the MCS interceptors and the proxy setting. TimingEventListener reads that dispatcher
 * back through getInstance.
 */
package app.network.client;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.welbelix.zlj_network.HttpExceptionHandler;
import com.ralsavex.module.pelvavan.init.MCS;

import app.pelvavan.di.DefaultCallback;
import app.network.config.ClientConfig;
import app.network.cookie.CookieStore;
import app.network.dns.DnsResolver;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

@NBSInstrumented
public class HttpClientHolder {
    /**
     * volatile is required for the double-checked locking below, so no thread can see a holder
     * whose constructor has not finished.
     */
    public static volatile HttpClientHolder instance = null;
    public OkHttpClient client;
    public OkHttpClient baseClient;
    /**
     * Kept as a field so callers can query running calls. With a limit of 10 per host, an eleventh
     * concurrent call to the same host waits in the dispatcher queue.
     */
    public Dispatcher dispatcher = new Dispatcher();

    public HttpClientHolder() {

        // 初始化map
        HttpExceptionHandler.headers.put(String.valueOf(106), "DE");
        HttpExceptionHandler.headers.put(String.valueOf(103), "HE");
        HttpExceptionHandler.headers.put(String.valueOf(102), "NE");
        HttpExceptionHandler.headers.put(String.valueOf(101), "PE");
        HttpExceptionHandler.headers.put(String.valueOf(100), "UE");
        HttpExceptionHandler.headers.put(String.valueOf(105), "SE");

        //最大请求数设置
        dispatcher.setMaxRequestsPerHost(10);
        // Settings are read once, here, so ClientConfig must be set before the first getInstance
        // call. Later changes do not reach this client. All three timeouts use
        // ClientConfig.timeoutSeconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(new DnsResolver())
                .cookieJar(new CookieStore())
                .dispatcher(dispatcher)
                .readTimeout(ClientConfig.timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(ClientConfig.timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(ClientConfig.timeoutSeconds, TimeUnit.SECONDS);

        //监听配置
        EventListener eventListener = ClientConfig.eventListener;
        // Only a non-null listener is installed; otherwise OkHttp keeps its default listener.
        if (eventListener != null) {
            builder.eventListener(eventListener);
        }
        // 拦截配置
        if (ClientConfig.callback != null) {
            ArrayList<Interceptor> interceptorArrayList = new ArrayList<Interceptor>();
            // The cast requires the configured callback to be a DefaultCallback; any other type
            // throws ClassCastException here and the client is not built.
            Objects.requireNonNull((DefaultCallback) ClientConfig.callback);
            MCS.addInterceptors(interceptorArrayList);

            for (int i = 0; i < interceptorArrayList.size(); i++) {
                // Null entries are skipped, so only real interceptors are added, in the order MCS
                // put them in the list.
                if (interceptorArrayList.get(i) != null) {
                    builder.addInterceptor(interceptorArrayList.get(i));
                }

            }
        }
        // 禁止代理
        if (!ClientConfig.useProxy) {
            // NO_PROXY makes requests ignore any system proxy when useProxy is false.
            builder.proxy(Proxy.NO_PROXY);
        }
        // builder is always an OkHttpClient.Builder at this point, so the client always comes from
        // NBSOkHttp3Instrumentation.builderInit.
        client = !(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder);

    }

    public static HttpClientHolder getInstance() {
        // The outer check avoids locking once the holder exists. The inner check stops two threads
        // that both saw null from each building a client.
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }
}
