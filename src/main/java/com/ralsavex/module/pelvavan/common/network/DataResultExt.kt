/*
 * Sends a DataResult to the optional success or failure callback, chosen by its response status.
 */
package com.ralsavex.module.pelvavan.common.network

import android.os.Looper
import app.util.common.ToastUtil

fun <T> DataResult<T>.handle(
    onSuccess: ((T) -> Unit)? = null,
    onFailure: ((RespStatus) -> Unit)? = null,
) {
    if (responseStatus.isSuccess) onSuccess?.invoke(result)
    else {
        onFailure?.invoke(responseStatus)
        // 仅在主线程提示错误信息
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Runs after onFailure. The text joins the response code and message with an
            // underscore.
            ToastUtil.getInstance().show("${responseStatus.responseCode}_${responseStatus.responseMsg}")
        }
    }
}
