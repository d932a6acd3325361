package base.stub;

import android.content.Context;

import base.stub.listener.UpdateErrorListener;

import okhttp3.OkHttpClient;

/**
 * The update SDK's setup, made once at the app's start: its context, the HTTP client its checks
 * use, and the listener told of errors.
 */
public final class UpdateContextProvider {
    private static Context context;
    static OkHttpClient httpService;

    private UpdateContextProvider() {
    }

    public static void init(Context appContext, OkHttpClient client, UpdateErrorListener listener) {
        context = appContext.getApplicationContext();
        httpService = client;
        UpdateErrors.listener = listener;
    }

    public static Context getContext() {
        return context;
    }
}
