/*
 * Delivers each downloaded item to onSuccess unchanged, with no parsing or success check.
 */
package com.welbelix.zlj_network.callback;

/**
 * Title：文件下载回调
 */
public abstract class DownloadCallback<T> extends BaseCallback<T> {

    @Override
    public void handleData(T result) {
        onSuccess(result);
    }

    @Override
    public abstract void onSuccess(T t);
}
