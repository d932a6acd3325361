package app.network.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.network.core.callback.FailureListener;
import app.network.config.ClientConfig;
import app.util3.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.welbelix.zlj_network.Response;
import com.welbelix.zlj_network.observer.HttpObserver;
import com.ralsavex.module.pelvavan.init.MCS;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns response envelopes into typed results keyed by their target class.
 */
public class ResponseParser {

    /**
     * A non-empty respCode wins; otherwise the method falls back to code, which may itself be
     * empty.
     */
    public final String resolveCode(Response baseResponse) {
        String code;
        if (TextUtils.isEmpty(baseResponse.getRespCode())) {
            code = baseResponse.getCode();
        } else {
            code = baseResponse.getRespCode();
        }
        return code;
    }

    /**
     * A non-empty errMsg wins; otherwise the method falls back to msg.
     */
    public final String resolveMessage(Response baseResponse) {
        String message;
        if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
            message = baseResponse.getMsg();
        } else {
            message = baseResponse.getErrorMsg();
        }
        return message;
    }

    /**
     * resultDatas[i] pairs with resultClasses[i], so resultDatas must be at least as long as
     * resultClasses.
     */
    public <T> void dispatchResults(final String[] resultDatas, @NonNull HttpObserver<T> observer, @NonNull Class<?>[] resultClasses) {
        Map<Class<?>, Object> results = new HashMap<>();
        boolean isSuccess = false;
        for (int i = 0; i < resultClasses.length; i++) {
            final Class<?> resultClass = resultClasses[i];
            Response baseResponse = AppUtils.fromJsonSafe(resultDatas[i], Response.class);
            isSuccess = baseResponse.isSuccess();
            // An unsuccessful envelope is reported to failureListener and ends the loop.
            if (!isSuccess) {
                FailureListener failureListener = ClientConfig.failureListener;
                if (failureListener != null) {
                    failureListener.onFailException(resolveCode(baseResponse), resolveMessage(baseResponse));
                }
                break;
            }
            String code = resolveCode(baseResponse);
            String message = resolveMessage(baseResponse);
            JsonElement data = baseResponse.getResult();
            Object result = null;
            // codes claimed by the check module are reported as failures and yield no result
            if (ClientConfig.errorPolicyHolder != null && MCS.isHandledError(code, baseResponse)) {
                FailureListener failureListener = ClientConfig.failureListener;
                if (failureListener != null) {
                    failureListener.onFailException(code, message);
                }
                isSuccess = false;
            } else {
                if (baseResponse.isSuccess()) {
                    // without a target class the raw JSON element is kept
                    result = data;
                    // Gson errors are reported to failureListener here, and the resulting null ends
                    // the loop at the check below.
                    if (resultClass != null) {
                        try {
                            result = new Gson().fromJson(data, (Type) resultClass);
                        } catch (Exception e) {
                            result = null;
                            e.printStackTrace();
                            FailureListener failureListener = ClientConfig.failureListener;
                            if (failureListener != null) {
                                failureListener.onFailException(code, message);
                            }
                            isSuccess = false;
                        }
                    }
                } else {
                    FailureListener failureListener = ClientConfig.failureListener;
                    if (failureListener != null) {
                        failureListener.onFailException(code, message);
                    }
                    break;
                }
            }
            if (result == null) {
                break;
            }
            // Keyed by class, so when resultClasses repeats a class, only the later result
            // remains.
            results.put(resultClass, result);
        }

        // This depends only on the last envelope examined. A reported failure clears it, so
        // onSuccess does not follow a failure; a success without data still reaches it.
        if (isSuccess) {
            //通知返回结果
            observer.onSuccess((T) results);
        }
    }
}
