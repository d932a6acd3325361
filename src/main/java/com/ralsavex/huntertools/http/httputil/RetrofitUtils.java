/*
 * Builds the two Retrofit clients for HttpService, one for each base URL, and supplies the single
 * header interceptor they share. Each getServiceApi call rebuilds the OkHttp client and the
 * Retrofit instance from scratch. The next get call therefore picks up whatever interceptor
 * setCookie or setHeader last stored, while services obtained earlier keep the old headers.
 * setCookie and setHeader replace each other rather than combine, so whichever ran last decides
 * the headers.
 */
package com.ralsavex.huntertools.http.httputil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import app.usb.ReportConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
public class RetrofitUtils {
    /**
     * Retrofit requires a base URL that ends in a slash; the relative paths in HttpService are
     * resolved against it.
     */
    private static final String HTTP_HOST = "https://app.market.example/open/";

    private static final String HTTP_HOST1 = "https://tools-api.example/";
    /**
     * Overwritten on every getServiceApi or getServiceApi1 call, so each field only holds the most
     * recently built service.
     */
    private static HttpService mServiceApi;
    private static HttpService mServiceApi1;

    /**
     * Null until setCookie or setHeader runs; the getters never write to it.
     */
    private static    HttpCommonInterceptor commonInterceptor;
    /**
     * With no stored interceptor, returns a new empty one each time without keeping it.
     */
    private static HttpCommonInterceptor getCookie(){
        if(commonInterceptor==null){
            return  new HttpCommonInterceptor.Builder().build();
        }
        return commonInterceptor;
    }
    public static HttpService getServiceApi() {
        initSerVice();
        return mServiceApi;
    }

    public static HttpService getServiceApi1() {
        initSerVice1();
        return mServiceApi1;
    }

    private static void initSerVice() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(getCookie());
        // builder is a non-null OkHttpClient.Builder, so the instanceof test is always true and
        // the client is always built through NBSOkHttp3Instrumentation.builderInit.
        OkHttpClient okHttpClient =  !(builder instanceof OkHttpClient.Builder) ? builder.build(): NBSOkHttp3Instrumentation.builderInit( builder);
        mServiceApi = new Retrofit.Builder()
                .baseUrl(HTTP_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(HttpService.class);
    }

    private static void initSerVice1() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(getCookie());
        OkHttpClient okHttpClient = !(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit( builder);

        mServiceApi1 = new Retrofit.Builder()
                .baseUrl(HTTP_HOST1)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(HttpService.class);
    }

    public static void setCookie(@NotNull String uid, @Nullable String appName, @Nullable String token,String PPU){
        // Example: uid 42, appName a, token t, channel c and PPU p=1 give
        // uid=42;appName=a;token=t;channel=c;p=1; and a null appName or token appears as the text
        // null. PPU is appended with no key of its own.
        String cookie=new StringBuilder("uid=")
                .append(uid)
                .append(";")
                .append("appName=")
                .append(appName)
                .append(";")
                .append("token=")
                .append(token)
                .append(";")
                .append("channel=")
                .append(ReportConfig.channel)
                .append(";")
                .append(PPU)
                .append(";")

                .toString();

        // This replaces the whole interceptor, so any Accept-Encoding header set by setHeader is
        // dropped.
        commonInterceptor =new HttpCommonInterceptor.Builder().addHeaderParams("cookie", cookie).build();
    }

    public static void setPPUInfo(String ppuStr) {
    }

    public static void setHeader(){
        // Replaces any cookie interceptor, so after this call requests carry only the
        // Accept-Encoding header.
        commonInterceptor=new HttpCommonInterceptor.Builder().addHeaderParams("Accept-Encoding", "identity").build();
    }
}
