/*
 * Wraps a Retrofit Call so an enqueued request reports back through tasks posted to the main
 * handler. enqueue stores the callback and start time, posts a request notice, and then sorts the
 * network result into an error, business-failure or success task. Those tasks read the callback,
 * the timing and the static global interceptor from this object, and they clear the callback once
 * it has been delivered.
 */
package app.network.call;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.ralsavex.module.network.retrofitzz.ZZCallback;
import com.ralsavex.module.network.retrofitzz.ZZRespData;
import com.ralsavex.module.network.retrofitzz.exception.ZZHttpCodeInvalid;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义Call的实现
 * @param <T> 对应的retrofit接口的返回值触发convert后的类型
 */
public class RespCallImpl<T> implements RespCall<T> {
    public static final Handler mainHandler=new Handler(Looper.getMainLooper());

    /**
     * Static and shared by every call; the posted tasks read it when they run, not when they are
     * posted.
     */
    public static ZZCallback.ResponseInterceptor globalCallback=null;

    //对应的原生Retrofit Call
    public final @NonNull Call<ZZRespData<T>> call;

    public ZZCallback<T> callback;
    /**
     * Holds the start instant until completion, then the elapsed milliseconds that the tasks
     * report.
     */
    public TimeHolder timing=new TimeHolder();

    public RespCallImpl(@NonNull Call<ZZRespData<T>> call) {
        this.call = call;
    }

    /**
     * 异步请求，结果在主线程回调
     */
    @Override public void enqueue(ZZCallback<T> callback) {
        this.callback=callback;
        this.timing.elapsedTime = SystemClock.elapsedRealtime();
        mainHandler.post(new RequestRunnable(this));
        call.enqueue(new Callback<ZZRespData<T>>() {
            @Override public void onResponse(Call<ZZRespData<T>> call, Response<ZZRespData<T>> response) {
                // Turns the stored start instant into a duration; for example, a start of 1000 and
                // a now of 1350 give 350 ms.
                timing.elapsedTime = SystemClock.elapsedRealtime() - timing.elapsedTime;
                if (response != null) {
                    response.headers();
                    response.code();
                }
                if (response == null) {
                    postError(RespCallImpl.this, new NullPointerException("ResponseIsNull"),timing);
                } else if (response.code() != 200) {
                    postError(RespCallImpl.this,
                        new ZZHttpCodeInvalid("HttpCode=" + response.code()),
                        timing);
                } else if (response.body() == null) {
                    mainHandler.post(new SuccessRunnable(RespCallImpl.this,null));
                } else if (response.body().respCode != 0) {
                    if(callback!=null){
                        callback.setRawResponseData(response.body());
                    }
                    mainHandler.post(new ResponseRunnable(RespCallImpl.this,response.body()));
                } else {
                    // The full wrapped body reaches the callback before the success task is
                    // posted, so it is already set when success fires.
                    if(callback!=null){
                        callback.setRawResponseData(response.body());
                    }
                    mainHandler.post(new SuccessRunnable(RespCallImpl.this,response.body()));
                }
            }
            @Override public void onFailure(Call<ZZRespData<T>> call, Throwable t) {
                timing.elapsedTime =
                    SystemClock.elapsedRealtime() - timing.elapsedTime;
                mainHandler.post(new ErrorRunnable(RespCallImpl.this,t,timing));
            }
        });
    }

    public final boolean shouldSkipCallback(){
        // Delivery is skipped when there is no callback, when the callback declines callbacks, or
        // when the call was cancelled.
        return callback==null?true:(!callback.isShouldCallback()||call.isCanceled());
    }

    public static void postError(RespCallImpl target,final Throwable error,final TimeHolder timing){
        mainHandler.post(new ErrorRunnable(target,error,timing));
    }

    /**
     * 取消请求
     */
    @Override public void cancel() {
        call.cancel();
    }

    @Override public Response<ZZRespData<T>> execute() throws IOException {
        return call.execute();
    }

    public final String describeUrl() {
        return new StringBuilder("")
            .append(call.request().url())
            .toString();
    }

}
