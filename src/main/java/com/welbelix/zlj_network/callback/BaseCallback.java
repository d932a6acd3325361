/*
 * Bridges an Rx observer to the app's own callbacks. Each emitted item goes to handleData, which
 * subclasses implement, usually ending in onSuccess. Each error is turned into an onFailed code
 * and message.
 */
package com.welbelix.zlj_network.callback;

import android.os.Looper;

import androidx.annotation.NonNull;

import app.common.HttpRequest;

import com.welbelix.zlj_network.HttpExceptionHandler;
import com.welbelix.zlj_network.observer.HttpObserver;

public abstract class BaseCallback<T> extends HttpObserver<T> {

    @Override
    public void postToMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HttpRequest.MainThreadHolder.InstanceHolder.instance.handler.post(() -> {
            });
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // A ResponseThrowable keeps its numeric error code, turned into a string, and its message;
        // any other throwable is reported as code "100".
        if (t instanceof HttpExceptionHandler.ResponseThrowable) {
            HttpExceptionHandler.ResponseThrowable responseThrowable = (HttpExceptionHandler.ResponseThrowable) t;
            onFailed(responseThrowable.errorCode + "", responseThrowable.message);
        } else {
            onFailed("100", "未知错误");
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        super.onNext(t);
        handleData(t);
    }


    /**
     * 回调数据
     */
    public abstract void handleData(T t);

    @Override
    public abstract void onSuccess(T t);
}
