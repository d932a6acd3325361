package app.network.config;

import android.app.Application;

import app.network.core.callback.CookieProvider;
import app.network.core.callback.FailureListener;
import app.network.core.callback.NetworkStateProvider;
import okhttp3.EventListener;

/**
 * Settings of the check module's HTTP client (HttpClientHolder, ApiRequest), written once at its
 * init and read when the client is first built.
 */
public final class ClientConfig {
    private ClientConfig() {
    }

    public static Application application;
    public static boolean enableSignature;
    public static boolean enableLog;
    public static boolean enableRetry;
    public static boolean debugEnabled;
    public static String baseUrl;
    /** The base URL an ApiRequest without its own goes to. */
    public static String defaultBaseUrl;
    /** Whether an ApiRequest with no base URL at all throws rather than going on. */
    public static boolean throwOnMissingUrl;
    /** Read, write and connect timeouts of HttpClientHolder's client, in seconds. */
    public static long timeout = 60;
    public static long timeoutSeconds = 60;
    /** False makes HttpClientHolder's client ignore any proxy the system names. */
    public static boolean useProxy = true;
    public static EventListener eventListener;
    public static NetworkStateProvider networkStateProvider;
    /** The interceptor source (a DefaultCallback); set, MCS adds its interceptors. */
    public static Object callback;
    public static FailureListener failureListener;
    /** Set when the check module claims some error codes (MCS.isHandledError). */
    public static Object errorPolicyHolder;
    public static Object defaultHandler;
    public static CookieProvider cookieProvider;
}
