package app.im.send.callback;

import com.ralsavex.im.module.interf.IException;

/**
 * 通用回调
 */
public interface ResultCallback<T> {

    /**
     * 请求网络失败，无网络或网络异常
     */
    void onError(IException exception);

    /**
     * 成功
     */
    void onSuccess(T response);
}
