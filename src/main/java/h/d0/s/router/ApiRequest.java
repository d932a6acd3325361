/*
 * Sends this request as a POST: it stores the callback, and if ApiReq.isValid passes, looks up the
 * providers listed under its action id in ApiProviderRegistry and invokes one of them.
 */
package h.d0.s.router;

import android.text.TextUtils;

import com.ralsavex.router.api.bean.ApiProvider;
import com.ralsavex.router.api.bean.ApiReq;

import h.d0.s.router.registry.ApiProviderRegistry;

import java.util.List;

/**
 * ApiRequest
 */
@Deprecated
public class ApiRequest extends ApiReq {

    /**
     * 以 POST 方式将请求交给已注册的 provider 处理
     *
     * @param apiResultCallback 回调
     */
    public void send(ApiResultCallback apiResultCallback) {
        this.resultCallback = apiResultCallback;
        this.isPost = true;
        // 确保路由单例已创建
        ApiRouter.getInstance();
        if (ApiReq.isValid(this)) {
            ApiProviderRegistry registry = ApiProviderRegistry.getInstance();
            String actionId = getActionId();
            List<ApiProvider> providers;
            if (TextUtils.isEmpty(actionId)) {
                providers = null;
            } else {
                providers = registry.providers.get(actionId);
            }
            // A missing action id, no list or an empty list ends the call quietly, so the callback
            // is never invoked from here.
            if (providers != null && !providers.isEmpty()) {
                // 交给最后注册的 provider 处理
                providers.get(providers.size() - 1).invoke(this);
            }
        }
    }
}
