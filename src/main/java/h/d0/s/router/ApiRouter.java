/*
 * Routes API calls to annotated handler objects and delivers their results. register scans an
 * object whose class carries ApiController, walks its class chain for methods marked ApiMethod,
 * and adds one ApiProvider per method to the shared ApiProviderRegistry under an action id built
 * from module, controller and action. unregister repeats the same scan and removes the matching
 * providers. dispatchResult decodes a finished ApiResp's JSON result with the shared Gson into the
 * callback's resultType and posts the callback to the main handler.
 */
package h.d0.s.router;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.router.api.anotation.ApiController;
import com.ralsavex.router.api.anotation.ApiMethod;
import com.ralsavex.router.api.bean.ApiProvider;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.router.api.bean.ApiResp;

import app.util3.AppUtils;
import app.platform.logic.route.entry.common.ActionIdUtil;
import h.d0.s.router.json.JsonUtil;
import im.support.ThreadDispatcher;
import h.d0.s.router.registry.ApiProviderRegistry;

import java.lang.reflect.Method;
import java.util.List;

/**
 * ApiRouter
 */
@Deprecated
public class ApiRouter {
    public static volatile ApiRouter instance;

    /**
     * Lazily created singleton using double-checked locking; the volatile field makes the fully
     * built instance visible to other threads.
     */
    public static ApiRouter getInstance() {
        if (instance == null) {
            synchronized (ApiRouter.class) {
                if (instance == null) {
                    instance = new ApiRouter();
                }
            }
        }
        return instance;
    }

    public void dispatchResult(final ApiResp apiResp) {
        // Responses that ApiResp.isValid rejects are dropped without logging or calling back.
        if (!ApiResp.isValid(apiResp)) {
            return;
        }
        ApiReq apiReq = apiResp.getApiReq();
        AppUtils.logInfoArgs("API ROUTER: api callback onResult, actionId:%s, code:%d, msg:%s, result:%s",
                apiReq.getActionId(), apiResp.getCode(), apiResp.getMsg(), apiResp.getResult());
        final ApiResultCallback callback = apiReq.getResultCallback();
        if (callback != null) {
            Object result = null;
            // Decoding happens only for code 0 with a non-empty result; any other code or an empty
            // body reaches the callback as null.
            if (apiResp.getCode() == 0 && !TextUtils.isEmpty(apiResp.getResult())) {
                try {
                    result = JsonUtil.gson.fromJson(apiResp.getResult(), callback.resultType);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // On a decode failure the response is rewritten to code 4 with the exception
                    // message, and the callback still runs, receiving null.
                    apiResp.code(4).msg(new StringBuilder("api result decode error, message:").append(e.getMessage()).toString());
                }
            }
            final Object finalResult = result;
            // The callback runs on the dispatcher's mainHandler, not on the thread that called
            // dispatchResult; the NBS pre and post calls wrap it.
            ThreadDispatcher.getInstance().mainHandler.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    apiResp.getCode();
                    callback.onResult(finalResult);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    public void register(Object object) {
        ApiController apiController = null;
        try {
            apiController = object.getClass().getAnnotation(ApiController.class);
        } catch (Throwable e) {
            AppUtils.logWarnError("API ROUTER: register api error", e);
        }
        if (apiController == null) {
            AppUtils.logVerbose(object.getClass().getSimpleName());
            return;
        }

        ApiProviderRegistry registry = ApiProviderRegistry.getInstance();
        try {
            Class tempClz = object.getClass();
            // Walks from the object's own class up through its superclasses, so annotated methods
            // declared in a parent are registered too, all bound to the same object.
            do {
                String clsName = tempClz.getName();
                // The walk ends at the first class whose name starts with java., javax. or
                // android.; returning here is the same as leaving the loop, as nothing follows it.
                if (clsName.startsWith("java.") || clsName.startsWith("javax.") || clsName.startsWith("android.")) {
                    return;
                }
                Method[] methods = tempClz.getDeclaredMethods();
                for (final Method method : methods) {
                    ApiMethod apiMethod = null;
                    try {
                        apiMethod = method.getAnnotation(ApiMethod.class);
                    } catch (Throwable e) {
                        AppUtils.logWarnError("API ROUTER: register api method error", e);
                    }
                    if (apiMethod == null) {
                        continue;
                    }

                    final ApiProvider provider = new ApiProvider();
                    provider.setObject(object);
                    provider.setMethod(method);
                    provider.setWorkThread(apiMethod.workThread());

                    // The class-level module and controller are combined with the method-level
                    // action, so all methods of one object share the module and controller parts.
                    final String actionId = ActionIdUtil.buildActionId(apiController.module(), apiController.controller(), apiMethod.action());
                    registry.addProvider(actionId, provider);
                }
                tempClz = tempClz.getSuperclass();
            } while (tempClz != null);
        } catch (Throwable e) {
            // Any failure during the scan is logged with the class name and ends registration,
            // leaving providers already added in place.
            AppUtils.logWarnError(new StringBuilder("API ROUTER: register api method error, object:").append(object.getClass().getCanonicalName()).toString(), e);
        }
    }

    public void unregister(Object object) {
        ApiController apiController = null;
        try {
            apiController = object.getClass().getAnnotation(ApiController.class);
        } catch (Throwable e) {
            AppUtils.logWarnError("API ROUTER: unregister api error", e);
        }
        if (apiController == null) {
            AppUtils.logVerbose(object.getClass().getSimpleName());
            return;
        }

        ApiProviderRegistry registry = ApiProviderRegistry.getInstance();
        try {
            Class tempClz = object.getClass();
            do {
                String clsName = tempClz.getName();
                if (clsName.startsWith("java.") || clsName.startsWith("javax.") || clsName.startsWith("android.")) {
                    return;
                }
                Method[] methods = tempClz.getDeclaredMethods();
                for (final Method method : methods) {
                    ApiMethod apiMethod = method.getAnnotation(ApiMethod.class);
                    if (apiMethod == null) {
                        continue;
                    }

                    // A fresh provider is built with the same object, method and work thread as in
                    // register, and tempList.remove finds the registered one through ApiProvider
                    // equality.
                    final ApiProvider provider = new ApiProvider();
                    provider.setObject(object);
                    provider.setMethod(method);
                    provider.setWorkThread(apiMethod.workThread());

                    final String actionId = ActionIdUtil.buildActionId(apiController.module(), apiController.controller(), apiMethod.action());
                    if (!TextUtils.isEmpty(actionId)) {
                        AppUtils.logInfoArgs("API ROUTER: remove api method, actionId:%s", actionId);
                        List<ApiProvider> tempList = registry.providers.get(actionId);
                        if (tempList != null && !tempList.isEmpty()) {
                            tempList.remove(provider);
                            // An action id whose last provider is removed is dropped from the map,
                            // so send finds no list rather than an empty one.
                            if (tempList.isEmpty()) {
                                registry.providers.remove(actionId);
                            }
                        }
                    }
                }
                tempClz = tempClz.getSuperclass();
            } while (tempClz != null);
        } catch (Throwable e) {
            AppUtils.logWarnError("API ROUTER: unregister api method error", e);
        }
    }
}
