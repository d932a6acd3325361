package app.im.send.callback;

import java.util.List;

/**
 * 列表回调
 */
public interface ListResultCallback<T> {

    /**
     * 成功
     */
    void onSuccess(List<T> response);

    /**
     * 分页后数据
     */
    void onAppend(List<T> response);

    /**
     * 请求网络失败，无网络或网络异常
     */
    void onFailed();
}
