package im.service.registry;

import com.ralsavex.im.module.interf.IException;

import app.im.response.BaseResponse2;

/**
 * 一个请求或一类推送的回调。onResult 收到回包（或推送），onError 收到失败。
 */
public interface ImCallback<T extends BaseResponse2> {
    boolean onResult(BaseResponse2 response);

    void onError(IException exception);
}
