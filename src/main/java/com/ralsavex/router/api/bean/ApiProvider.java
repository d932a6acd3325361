/*
 * Wraps one reflective target, an object plus a method that takes an ApiReq, and runs it either on
 * the shared worker executor or on the main-thread handler. invoke rejects invalid requests, then
 * queues invokeInternal, which logs the action id and params and calls the method. Any Throwable
 * is caught and logged. For post requests it also dispatches an ApiResp with
 * CODE_INVOKE_METHOD_FAILED through ApiRouter, so the caller still receives a result.
 */
package com.ralsavex.router.api.bean;

import app.text.util.StringHelper;
import h.d0.s.router.ApiRouter;
import im.support.ThreadDispatcher;
import app.util3.AppUtils;

import java.lang.reflect.Method;

public class ApiProvider {
    /**
     * API类对象
     */
    private Object object;
    /**
     * 无返回值，入参为ApiReq的方法
     */
    private Method method;
    /**
     * 是否在子线程调用
     */
    private boolean workThread;

    private void invokeInternal(ApiReq apiReq) {
        AppUtils.logInfoArgs("API ROUTER: api invoke actionId=%s params=%s", apiReq.getActionId(), apiReq.getParams());
        try {
            // setAccessible lets non-public methods be called and is repeated on every invocation.
            method.setAccessible(true);
            method.invoke(object, apiReq);
        } catch (Throwable e) {
            if(apiReq.isPost()){
                ApiRouter.getInstance().dispatchResult(ApiResp.createOne().apiReq(apiReq).code(ApiReq.CODE_INVOKE_METHOD_FAILED)
                        .msg(StringHelper.newBuilderFromString("api invoke method error, message:").append(e.getMessage()).toString()).result(null));
            }
            AppUtils.logWarnError(StringHelper.newBuilderFromString("API ROUTER: api invoke method error, actionId:").append(apiReq.getActionId()).toString(), e);
        }
    }

    /**
     * Two providers are equal only when they hold the very same object instance (reference check),
     * equal Method objects and the same thread flag.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof ApiProvider) {
            ApiProvider other = (ApiProvider) o;
            if (other.object == this.object
                    && other.method.equals(this.method)
                    && other.workThread == this.workThread) {
                result = true;
            }
        }
        return result;
    }

    public void invoke(final ApiReq apiReq) {
        if(!ApiReq.isValid(apiReq)){
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                invokeInternal(apiReq);
            }
        };

        if(workThread) {
            ThreadDispatcher executor = ThreadDispatcher.getInstance();
            // If the worker executor is already shut down, the request is dropped with no log and
            // no result dispatched.
            if (!executor.executor.isShutdown()) {
                executor.executor.execute(runnable);
            }
        } else {
            ThreadDispatcher.getInstance().mainHandler.post(runnable);
        }
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setWorkThread(boolean workThread) {
        this.workThread = workThread;
    }

}
