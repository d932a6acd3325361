/*
 * Describes one routed API call: a module/controller/action triple that forms its action id, a
 * Bundle of params, a result callback and an isPost flag that starts false. isValid requires all
 * three name parts to be non-empty and logs the request when they are not. callback serializes a
 * result object to JSON with Gson on the shared worker executor and dispatches an ApiResp through
 * ApiRouter. A null result goes out as CODE_SUCCESS with a null JSON string, and a serialization
 * exception goes out as CODE_RESULT_ENCODE_FAILED with the exception message.
 */
package com.ralsavex.router.api.bean;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import h.d0.s.router.ApiResultCallback;
import h.d0.s.router.json.JsonUtil;
import h.d0.s.router.ApiRouter;
import im.support.ThreadDispatcher;
import app.platform.logic.route.entry.common.ActionIdUtil;
import app.text.util.StringHelper;
import app.util3.AppUtils;

@Deprecated
public class ApiReq {
    /**
     * Result codes written into ApiResp.code; in this code only 0 (here), 1 (ApiProvider) and 3
     * (callback) are ever set.
     */
    public static final int CODE_SUCCESS = 0;//成功
    public static final int CODE_INVOKE_METHOD_FAILED = 1;//失败
    public static final int CODE_RESULT_CLASS_UNMATCH = 2;//结果类型不匹配
    public static final int CODE_RESULT_ENCODE_FAILED = 3;//结果编码失败
    public static final int CODE_RESULT_DECODE_FAILED = 4;//结果解码失败

    public boolean isPost;
    public Bundle params;
    public ApiResultCallback resultCallback;
    public String module;
    public String controller;
    public String action;

    {
        isPost = false;
    }

    public String getAction() {
        return action;
    }

    public String getActionId(){
        return ActionIdUtil.buildActionId(module, controller, action);
    }

    public String getController() {
        return controller;
    }

    public String getModule() {
        return module;
    }

    public Bundle getParams() {
        return params;
    }

    public ApiResultCallback getResultCallback() {
        return resultCallback;
    }

    public boolean isPost() {
        return isPost;
    }

    public void callback(final Object result) {
        ThreadDispatcher executor = ThreadDispatcher.getInstance();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonResult = null;
                    if (result != null) {
                        jsonResult = JsonUtil.gson.toJson(result);
                    }
                    ApiRouter.getInstance().dispatchResult(ApiResp.createOne().apiReq(ApiReq.this).code(CODE_SUCCESS).msg(null).result(jsonResult));
                } catch (Exception e) {
                    ApiRouter.getInstance().dispatchResult(ApiResp.createOne().apiReq(ApiReq.this).code(CODE_RESULT_ENCODE_FAILED)
                            .msg(StringHelper.newBuilderFromString("api result encode error, message:").append(e.getMessage()).toString()).result(null));
                    AppUtils.logWarnError("API ROUTER: api result encode error, actionId:" + ApiReq.this.getActionId(), e);
                }
            }
        };
        // When the executor is shut down the runnable never runs, so no ApiResp of any code is
        // dispatched for this request.
        if (!executor.executor.isShutdown()) {
            executor.executor.execute(runnable);
        }
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = StringHelper.newBuilderFromString("ApiReq{module='");
        StringHelper.appendStringCharString(sb, module, '\'', ", controller='");
        StringHelper.appendStringCharString(sb, controller, '\'', ", action='");
        StringHelper.appendStringCharString(sb, action, '\'', ", params=");
        sb.append(params).append('}');
        return sb.toString();
    }

    /**
     * A null request, or a null or empty module, controller or action, fails; TextUtils.isEmpty
     * treats null and "" the same way.
     */
    public static boolean isValid(ApiReq apiReq) {
        boolean isValid = apiReq != null
                && !TextUtils.isEmpty(apiReq.getModule())
                && !TextUtils.isEmpty(apiReq.getController())
                && !TextUtils.isEmpty(apiReq.getAction());
        if(!isValid){
            AppUtils.logWarnArgs("API ROUTER: apiReq is invalid, apiReq:%s", apiReq);
        }
        return isValid;
    }
}
