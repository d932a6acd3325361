package com.ralsavex.module.network.okhttpwrapper.init;

import okhttp3.OkHttpClient;

/** One piece of the app's OkHttp set-up (timeouts, interceptors, listeners), applied in turn. */
public interface IInitNetwork {
    void init(OkHttpClient.Builder builder);
}
