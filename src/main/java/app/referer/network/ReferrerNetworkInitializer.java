/*
 * Adds a referrer interceptor to the OkHttp client builder it is handed during network setup, so
 * every client built afterwards from that builder runs it on each call.
 */
package app.referer.network;

import app.referer.interceptor.ReferrerInterceptor;

import com.ralsavex.module.network.okhttpwrapper.init.IInitNetwork;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * 逛转网络层处理。
 */
public final class ReferrerNetworkInitializer implements IInitNetwork {
    @Override
    public void init(@NotNull OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.addInterceptor(new ReferrerInterceptor());
    }
}
