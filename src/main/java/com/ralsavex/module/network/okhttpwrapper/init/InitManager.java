package com.ralsavex.module.network.okhttpwrapper.init;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.interceptor.RetryInterceptorInitializer;
import app.network.listener.EventListenerInitializer;
import app.network.timeout.TimeoutInitializer;

/** The OkHttp set-up pieces NetworkModule applies before the app's own (NetworkConfig). */
public final class InitManager {
    /** The client's own: timeouts, retries, the call event listener. */
    public List<IInitNetwork> innerInitList() {
        return new ArrayList<>(Arrays.asList(new TimeoutInitializer(), new RetryInterceptorInitializer(),
                new EventListenerInitializer()));
    }

    /** The app's further pieces. */
    public List<IInitNetwork> otherInitList() {
        return new ArrayList<>();
    }
}
