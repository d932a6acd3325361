/*
 * Base Rx observer that ties each subscription to its tag in the shared DisposableCache, so it can
 * be looked up by tag. onSubscribe stores the disposable when the network is connected and
 * disposes it at once otherwise. onNext and onError drop the tag's entry without disposing it,
 * while onComplete disposes and drops a still-live entry. Subclasses supply main-thread posting
 * and onSuccess, and onFailed does nothing unless overridden.
 */
package com.welbelix.zlj_network.observer;

import androidx.annotation.NonNull;

import app.util3.AppUtils;
import app.common.disposable.DisposableCache;
import app.util.common.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HttpObserver<T> implements Observer<T> {
    /**
     * 请求标识（tag）
     */
    public Object tag;

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Without a connection the subscription is cut here, and this method makes no failure
        // callback.
        if (AppUtils.isNetworkConnected(ToastUtil.getContext())) {
            if (tag != null) {
                // With a null tag nothing is cached for this subscription.
                DisposableCache.getInstance().disposables.put(tag, d);
            }
        } else {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        errorRemoveDisposable();
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        errorRemoveDisposable();
    }

    /**
     * 在主线程上回调
     */
    public abstract void postToMainThread();

    public abstract void onSuccess(T t);

    public void onFailed(String code, String msg) {
    }


    @Override
    public void onComplete() {
        successRemoveDisposable();
    }

    private void successRemoveDisposable() {
        DisposableCache disposableCache = DisposableCache.getInstance();
        boolean flagDispose = false;
        // A live disposable is disposed and removed; an entry that is already disposed is left in
        // the map.
        if (!(disposableCache.disposables.isEmpty() || disposableCache.disposables.get(tag) == null)) {
            flagDispose = !disposableCache.disposables.get(tag).isDisposed();
        }
        if (flagDispose) {
            if (tag != null) {
                DisposableCache cache = DisposableCache.getInstance();
                if (!cache.disposables.isEmpty() && cache.disposables.get(tag) != null) {
                    if (!cache.disposables.get(tag).isDisposed()) {
                        cache.disposables.get(tag).dispose();
                    }
                    cache.disposables.remove(tag);
                }
            }
        }
    }

    private void errorRemoveDisposable() {
        if (tag != null) {
            DisposableCache cache = DisposableCache.getInstance();
            if (!cache.disposables.isEmpty()) {
                cache.disposables.remove(tag);
            }
        }
    }

}
