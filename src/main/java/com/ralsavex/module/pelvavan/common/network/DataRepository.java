/*
 * Singleton that issues the module's HTTP calls and turns each callback into a DataResult for a
 * Result listener. The request methods share one path: build an ApiRequest with a URL and query
 * parameters, then execute it with an HttpCallback. That callback sends both its error and fail
 * hooks to onFailed. It reports either a null entity with a failed RespStatus or the response body
 * with a successful one. The firmware download works differently. It builds its own Retrofit call
 * against the scheme and host of the URL, creates a shared OkHttp client on first use, and
 * delivers the body to a DownloadCallback on the main thread.
 */
package com.ralsavex.module.pelvavan.common.network;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.welbelix.zlj_network.callback.DownloadCallback;
import com.welbelix.zlj_network.callback.HttpCallback;
import com.welbelix.zlj_network.observer.HttpObserver;
import com.welbelix.zlj_network.retrofit.Method;
import com.ralsavex.module.pelvavan.business.index.HidCheckIndexItemResp;

import app.network.ApiRequest;
import net.api.ApiService;
import net.rentarex.ResponseObservable;
import app.network.client.HttpClientHolder;
import app.network.client.NoOpHttpLogger;
import app.network.client.RetrofitHolder;
import app.network.client.config.RetrofitConfig;
import app.network.config.ClientConfig;
import app.network.dns.DnsResolver;
import app.network.rx.ResponseMapper;
import app.text.util.StringHelper;
import app.util3.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络数据仓库，封装各接口请求并将结果包装为{@link DataResult}回调
 */
public class DataRepository {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares this one instance.
     */
    private static final DataRepository S_REQUEST_MANAGER = new DataRepository();

    private DataRepository() {}

    public static DataRepository getInstance() {
        return S_REQUEST_MANAGER;
    }

    /**
     * 服务器上报
     */
    public void commonReportError(HashMap params,final Result<Object> result){
        // Sent as a GET whose base URL is a bare path, unlike the full URLs used by the other
        // methods in this class.
        ApiRequest.RequestBuilder builder = ApiRequest.newGetRequest();
        builder.baseUrl = "/zzopen/c2b_offline_aggregator/addSmAppErrorLog";
        builder.addQueryParams(params);
        ApiRequest request = builder.build();
        request.execute(new HttpCallback<Object>() {

            // The start, finish and cancel hooks do nothing, so a cancelled request never calls
            // result back at all.
            public void onRequestStart() {

            }

            public void onRequestFinish() {

            }

            public void onCancel() {

            }

            // onError and onFail both go through onFailed, so the caller sees a single failure
            // shape carrying the code and message.
            public void onError(String code, String message) {
                onFailed(code, message);
            }

            public void onFail(String code, String message) {
                onFailed(code, message);
            }

            @Override
            public void onFailed(String code, String message) {
                RespStatus status = new RespStatus(code, message, false);
                result.onResult(new DataResult<>(null, status));
            }

            @Override
            public void onSuccess(Object homeResult) {
                // Success leaves the code and message as empty strings, because
                // RespStatus(boolean) keeps those fields at their defaults.
                RespStatus status = new RespStatus(true);
                result.onResult(new DataResult<>(homeResult, status));
            }
        });
    }

    /**
     * Downloads from an absolute URL into downloadCallback; tag is set on the request, while the
     * callback's own tag is overwritten with the current time in milliseconds.
     */
    public void downloadHidFirmware(String url, String tag, DownloadCallback downloadCallback){
        ApiRequest.RequestBuilder builder = new ApiRequest.RequestBuilder();
        builder.baseUrl = url;
        builder.tag = tag;
        final ApiRequest request = builder.build();
        // Checked before the callback is touched, so a null callback fails at once with this
        // message instead of later inside the Rx chain.
        Objects.requireNonNull(downloadCallback, "HttpCallback must not null!");
        downloadCallback.tag = String.valueOf(System.currentTimeMillis());
        request.encodeBodyParams();
        RetrofitHolder retrofitHolder = RetrofitHolder.getInstance();
        // 截取 scheme + host 作为 Retrofit 的 baseUrl
        String requestUrl = request.baseUrl;
        int schemeEnd = requestUrl.indexOf("://");
        String scheme;
        if (schemeEnd != -1) {
            schemeEnd += 3;
            scheme = requestUrl.substring(0, schemeEnd);
            requestUrl = requestUrl.substring(schemeEnd);
        } else {
            scheme = "";
        }
        int slashIndex = requestUrl.indexOf("/");
        String baseUrl = StringHelper.concatTwo(scheme, slashIndex != -1 ? requestUrl.substring(0, slashIndex + 1) : requestUrl);
        Objects.requireNonNull(RetrofitConfig.getInstance());
        HttpClientHolder clientHolder = HttpClientHolder.getInstance();
        // The client is built only once and kept in the shared holder. Later downloads reuse it,
        // with its DNS resolver, logging interceptor and timeouts.
        if (clientHolder.client == null) {
            DnsResolver dnsResolver = new DnsResolver();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(NoOpHttpLogger.INSTANCE);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().dns(dnsResolver).addInterceptor(interceptor);
            // The read, write and connect timeouts all use the same ClientConfig.timeoutSeconds
            // value.
            long timeout = ClientConfig.timeoutSeconds;
            TimeUnit unit = TimeUnit.SECONDS;
            OkHttpClient.Builder timedBuilder = clientBuilder.readTimeout(timeout, unit).writeTimeout(ClientConfig.timeoutSeconds, unit)
                    .connectTimeout(ClientConfig.timeoutSeconds, unit);
            clientHolder.client = !(timedBuilder instanceof OkHttpClient.Builder) ? timedBuilder.build()
                    : NBSOkHttp3Instrumentation.builderInit(timedBuilder);
        }
        // Retrofit is created for the scheme and host only; the full URL and the encoded body
        // params are passed to ApiService.download.
        io.reactivex.Observable<ResponseBody> downloadCall = retrofitHolder.createRetrofit(baseUrl, clientHolder.client)
                .create(ApiService.class).download(request.baseUrl, request.bodyParams);
        ResponseObservable.ObservableBuilder holder = new ResponseObservable.ObservableBuilder((io.reactivex.Observable) downloadCall);
        holder.observer = downloadCallback;
        ResponseObservable observable = new ResponseObservable(holder, null);
        HttpObserver observer = observable.observer;
        // The body is fetched on the io scheduler, passed through ResponseMapper, and delivered to
        // the callback on the Android main thread. If the observer is not a DownloadCallback,
        // nothing subscribes, and the request is never made.
        if (observer instanceof DownloadCallback) {
            DownloadCallback callback = (DownloadCallback) observer;
            observable.buildObservable(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new ResponseMapper(observable, callback))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    /**
     * 认证接口一
     */
    public void getHidAuth1(String url,String authStr,final Result<String> resultBack){
        // authStr is sent as a query parameter of a POST to the URL the caller passes in.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authStr", authStr);
        ApiRequest.RequestBuilder builder = new ApiRequest.RequestBuilder();
        builder.httpMethod = Method.POST;
        builder.baseUrl = url;
        builder.addQueryParams(params);
        ApiRequest request = builder.build();
        request.execute(new HttpCallback<String>() {
            public void onRequestStart() {

            }

            public void onRequestFinish() {

            }

            public void onCancel() {

            }

            public void onError(String code, String message) {
                onFailed(code,message);
            }

            public void onFail(String code, String message) {
                onFailed(code,message);
            }

            @Override
            public void onFailed(String code, String msg) {
                RespStatus status = new RespStatus(code, msg,false);
                resultBack.onResult(new DataResult<>(null, status));
            }

            @Override
            public void onSuccess(String result) {
                RespStatus status = new RespStatus(true);
                resultBack.onResult(new DataResult<>(result, status));
            }
        });
    }

    /**
     * 认证接口二
     */
    public void getHidAuth2(String url,String authStr,final Result<String> resultBack){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authStr", authStr);
        ApiRequest.RequestBuilder builder = new ApiRequest.RequestBuilder();
        builder.httpMethod = Method.POST;
        builder.baseUrl = url;
        builder.addQueryParams(params);
        // This empty body map is the only step that differs from getHidAuth1; the rest of the
        // request and its callback are the same.
        builder.bodyParams = new HashMap<>();
        ApiRequest request = builder.build();
        request.execute(new HttpCallback<String>() {

            public void onRequestStart() {

            }

            public void onRequestFinish() {

            }

            public void onCancel() {

            }

            public void onError(String code, String message) {
                onFailed(code,message);
            }

            public void onFail(String code, String message) {
                onFailed(code,message);
            }

            @Override
            public void onFailed(String code, String msg) {
                RespStatus status = new RespStatus(code, msg, false);
                resultBack.onResult(new DataResult<>(null, status));
            }

            @Override
            public void onSuccess(String result) {
                RespStatus status = new RespStatus(true);
                resultBack.onResult(new DataResult<>(result, status));
            }
        });
    }

    /**
     * Fetches the detection items for one order; HidIndexRequest passes its LiveData's postValue
     * as cb, so the result goes straight to observers.
     */
    public void getHidCheckIndexInfo(String orderNo, Result<List<HidCheckIndexItemResp>> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        // String.valueOf turns a null orderNo into the text "null" instead of throwing, so the
        // request is still sent.
        params.put("orderNo", String.valueOf(orderNo));
        ApiRequest.RequestBuilder builder = ApiRequest.newGetRequest();
        builder.baseUrl = "https://api.marketplace.example/zzopen/c2b_offline_quality/getMajorDetect";
        builder.addQueryParams(params);
        ApiRequest request = builder.build();
        request.execute(new HttpCallback<List<HidCheckIndexItemResp>>() {

            public void onRequestStart() {

            }

            public void onRequestFinish() {

            }

            public void onCancel() {

            }

            public void onError(String code, String message) {
                onFailed(code, message);
            }

            public void onFail(String code, String message) {
                onFailed(code, message);
            }

            @Override
            public void onFailed(String code, String message) {
                RespStatus status = new RespStatus(code, message, false);
                cb.onResult(new DataResult<>(null, status));
            }

            @Override
            public void onSuccess(List<HidCheckIndexItemResp> homeResult) {
                RespStatus status = new RespStatus(true);
                cb.onResult(new DataResult<>(homeResult, status));
            }
        });
    }

    /**
     * Takes no parameters. The token comes back as the raw response string, or as null with a
     * failed status.
     */
    public void getOnelineToken(Result<String> result) {
        ApiRequest.RequestBuilder builder = ApiRequest.newGetRequest();
        builder.baseUrl = "https://api.marketplace.example/zzopen/c2b_offline_quality/getHunterQcToolMappingToken";
        ApiRequest request = builder.build();
        request.execute(new HttpCallback<String>() {

            public void onRequestStart() {

            }

            public void onRequestFinish() {

            }

            public void onCancel() {

            }

            public void onError(String code, String message) {
                onFailed(code, message);
            }

            public void onFail(String code, String message) {
                onFailed(code, message);
            }

            @Override
            public void onFailed(String code, String message) {
                RespStatus status = new RespStatus(code, message, false);
                result.onResult(new DataResult<>(null, status));
            }

            @Override
            public void onSuccess(String token) {
                RespStatus status = new RespStatus(true);
                result.onResult(new DataResult<>(token, status));
            }
        });
    }
}
