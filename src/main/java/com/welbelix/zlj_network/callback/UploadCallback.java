/*
 * Upload callback that parses responses exactly as HttpCallback does.
 */
package com.welbelix.zlj_network.callback;

/**
 * Title：文件上传回调
 */
public abstract class UploadCallback<T> extends HttpCallback<T> {

    @Override
    public abstract void onSuccess(T t);
}
