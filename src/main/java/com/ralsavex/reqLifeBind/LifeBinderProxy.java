/*
 * Sends lifecycle calls through the API router, always using the fixed module/controller/action
 * triple that send() builds. onWork puts method 1 and the stored id into the params and sends the
 * request with a result callback. onDestroy puts method 2 and no id, and does not send the
 * request. It checks the request with ApiReq.isValid, looks up the providers registered in
 * ApiProviderRegistry for its action id, and invokes each one directly. setId must be called
 * before onWork, otherwise the id value put into the params is null.
 */
package com.ralsavex.reqLifeBind;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralsavex.router.api.bean.ApiProvider;
import com.ralsavex.router.api.bean.ApiReq;

import h.d0.s.router.ApiRequest;
import h.d0.s.router.ApiResultCallback;
import h.d0.s.router.registry.ApiProviderRegistry;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 自动绑定生命周期接口
 */
public final class LifeBinderProxy<T> implements Serializable {

    private String id;

    private ApiRequest send() {
        ApiRequest req = new ApiRequest();
        req.module = "lifebinder";
        req.controller = "method";
        req.action = "call";
        return req;
    }

    public String getId() {
        return id;
    }

    public void onDestroy() {
        Bundle params = new Bundle();
        params.putInt("method", 2);
        ApiRequest req = send();
        req.params = params;

        if (!ApiReq.isValid(req)) {
            return;
        }
        ApiProviderRegistry registry = ApiProviderRegistry.getInstance();
        String actionId = req.getActionId();
        List<ApiProvider> providers;
        // An empty action id skips the registry lookup, so providers stays null and the method
        // returns at the next check.
        if (TextUtils.isEmpty(actionId)) {
            providers = null;
        } else {
            providers = registry.providers.get(actionId);
        }
        if (providers==null || providers.isEmpty()){
            return;
        }
        for (ApiProvider provider:providers
             ) {
            provider.invoke(req);
        }
    }

    /**
     * 执行一个result为T的请求
     * @param resultCallback 有返回值的回调
     */
    public void onWork(ApiResultCallback<T> resultCallback) {
        Bundle params = new Bundle();
        params.putInt("method", 1);
        params.putString("id", this.getId());
        ApiRequest req = send();
        req.params = params;
        req.send(resultCallback);
    }

    public void setId(String id) {
        this.id = id;
    }
}
