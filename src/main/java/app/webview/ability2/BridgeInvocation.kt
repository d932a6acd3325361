/*
 * Wraps one JS bridge call and sends its result back to the page, choosing the reply path from
 * protocolVersion: v2 replies go through invokeJs with FINISHED, and other versions go through
 * sendResponse or injectScript. The Int-code methods and the deprecated String-code methods hand
 * off to each other. respondWithCode passes non-v2 calls to completeWithMap, which passes v2 calls
 * back, so each reply ends on exactly one path. Each reply path calls logInvocation before
 * replying and reportResult after. Vararg params must pass validatePairs before toParamMap turns
 * them into a map.
 */
package app.webview.ability2

import android.os.SystemClock
import android.view.ContextThemeWrapper
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import app.util3.AppUtils
import webview.container.bridge.ContainerErrorCode
import app.webview.misc.listeners.JsonUtils
import app.webview.misc.listeners.NoOpClickListener
import app.webview.misc.listeners.ThrowOnCancelListener
import app.webview.misc.listeners.ThrowOnClickListener
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.IJSMethodParam
import com.ralsavex.module.webview.container.buz.bridge.InterfaceCallbackState
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.module.webview.container.buz.bridge.JSMethodParam
import com.ralsavex.module.webview.container.buz.bridge.JSMethodParamV2
import com.ralsavex.module.webview.container.buz.bridge.protocol.ProtocolVersion
import com.ralsavex.module.webview.container.helper.WebInvokeLogMonitor
import com.ralsavex.module.webview.container.widget.WebContainerLayout

/**
 * One bridge call from JS. protocolVersion picks the reply path: v2 goes through invokeJs with
 * FINISHED, any other version through sendResponse.
 */
open class BridgeInvocation<T : InvokeParam>(
    val protocolVersion: String,
    val interfaceName: String,
    val containerName: String,
    val jsContainer: JsContainer,
    val data: T,
) {

    /**
     * Taken when the invocation is built. reportResult also uses it as the key that groups this
     * call's log entries in WebInvokeLogMonitor.
     */
    val startTime: Long = SystemClock.elapsedRealtimeNanos()

    /**
     * Replies with no params. v2 calls back with FINISHED and a null param, while other versions
     * run the callback string as a script and report SUCCESS.
     */
    fun complete2() {
        logInvocation(null)
        if (ProtocolVersion.isV2(protocolVersion)) {
            jsContainer.invokeJs(data.callback, InterfaceCallbackState.FINISHED, null)
            reportResult(InterfaceCallbackState.FINISHED)
        } else {
            jsContainer.injectScript(data.callback)
            reportResult(InterfaceCallbackState.SUCCESS)
        }
    }

    fun respondWithCode(code: Int, debugMsg: String?, params: Map<String, Any?>?) {
        if (ProtocolVersion.isV2(protocolVersion)) {
            // The Int code is wrapped as an internal error code, and params travel as
            // returnParams.
            val jsMethodParam = JSMethodParamV2(
                httpCode = ContainerErrorCode.InternalCode(code),
                message = debugMsg,
                returnParams = params,
            )
            logInvocation(jsMethodParam)
            jsContainer.invokeJs(data.callback, InterfaceCallbackState.FINISHED, jsMethodParam)
            reportResult(InterfaceCallbackState.FINISHED, jsMethodParam)
        } else {
            // A non-v2 reply sends the code as text, so 0 becomes "0".
            completeWithMap(code.toString(), debugMsg, params)
        }
    }
    /**
     * If the vararg count is odd, a reply is still sent, but with null params instead of a partial
     * map.
     */
    fun respondWithParams(code: Int, debugMsg: String?, vararg params: Any?) {
        if (validatePairs(*params)) {
            respondWithCode(code, debugMsg, toParamMap(*params))
        } else {
            respondWithCode(code, debugMsg, null)
        }
    }

    // region 兼容老接口
    @Deprecated("use complete(code: Int)", ReplaceWith("complete(code: Int)"))
    fun completeWithCode(code: String) {
        // Sends a reply with neither message nor params.
        completeWithMessage(code, null)
    }

    @Deprecated("use complete(code: Int, debugMsg: String?)", ReplaceWith("complete(code: Int, debugMsg: String?)"))
    fun completeWithMessage(code: String, debugMsg: String?) {
        completeWithMap(code, debugMsg, null)
    }

    @Deprecated("use complete(code: Int, debugMsg: String?, param: Map<String, Any?>?)", ReplaceWith("complete(code: Int, debugMsg: String?, param: Map<String, Any?>?)"))
    fun completeWithMap(code: String, debugMsg: String?, params: Map<String, Any?>?) {
        if (!ProtocolVersion.isV2(protocolVersion)) {
            val jsMethodParam = JSMethodParam(
                code = code,
                message = debugMsg,
                value = params
            )
            logInvocation(jsMethodParam)
            jsContainer.sendResponse(data.callback, jsMethodParam)
            reportResult(InterfaceCallbackState.SUCCESS, jsMethodParam)
        } else {
            // Under v2 a String code must parse as an Int. "-1" gives -1, and a non-numeric code
            // such as "ok" gives 0. This cannot loop, because respondWithCode only comes back here
            // for non-v2.
            respondWithCode(code.toIntOrNull() ?: 0, debugMsg, params)
        }
    }

    /**
     * 注意：params 为偶数个，格式为 String key1, Any? value1, String key2, Any? value2
     */
    @Deprecated("use complete(code: Int, debugMsg: String?, vararg params: Any?)", ReplaceWith("complete(code: Int, debugMsg: String?, vararg params: Any?)"))
    fun completeWithArgs(code: String, debugMsg: String?, vararg params: Any?) {
        // If the count is odd, the reply keeps its code and message but drops every param.
        if (validatePairs(*params)) {
            completeWithMap(code, debugMsg, toParamMap(*params))
        } else {
            completeWithMessage(code, debugMsg)
        }
    }
    // endregion


    fun toParamMap(vararg params: Any?): HashMap<String, Any?> {
        val paramMap = HashMap<String, Any?>()
        // Walks the even indices. For ("a", 1, "b", 2), lastIndex is 3, so i is 0 and 2, giving
        // {a=1, b=2}. Each even slot must hold a String, and the count must be even, so callers
        // check validatePairs first. A repeated key keeps its last value.
        for (i in 0..params.lastIndex step 2) {
            val key = params[i] as String
            val value = params[i + 1]
            paramMap[key] = value
        }
        return paramMap
    }

    /**
     * Returns false for an odd count. In a debug build, the host activity gets a dialog that can
     * rethrow the error or skip it.
     */
    fun validatePairs(vararg params: Any?) = when {
        params.size % 2 != 0 -> {
            IllegalArgumentException("参数不是成对的").let {
                // If the container is not initialized, or is not in a debug build, an odd count
                // only returns false, with no dialog or throw.
                if (WebContainer.initialized) {
                    // 仅测试环境才弹窗，且不吞异常
                    val hostActivity = jsContainer.jsContainerHost?.getHostActivity()
                    val message = it.message ?: it.toString()
                    if (WebContainer.isDebug) {
                        // In debug with no host activity to show a dialog, the error is thrown
                        // right away.
                        if (hostActivity == null) {
                            throw it
                        }
                        // The dialog cannot be cancelled, so the user must pick: rethrow the
                        // error, or skip it. show() does not block, so the method has already
                        // returned false by the time a choice is made.
                        AlertDialog.Builder(ContextThemeWrapper(hostActivity, R.style.Theme_AppCompat_Light_NoActionBar))
                            .setTitle("仅测试环境弹窗崩溃")
                            .setMessage(message)
                            .setCancelable(false)
                            .setOnCancelListener(ThrowOnCancelListener(it))
                            .setPositiveButton("抛出异常", ThrowOnClickListener(it))
                            .setNegativeButton("跳过", NoOpClickListener.INSTANCE)
                            .show()
                    }
                }
            }
            false
        }
        else -> true
    }

    fun logInvocation(param: IJSMethodParam?
    ) {
        if (WebContainer.initialized) {
            @Suppress("UNUSED_VARIABLE") val content = JsonUtils.toJson(param?.publicParamsToMap())
            AppUtils.isAvailable()
        }
    }

    fun reportResult(state: InterfaceCallbackState,
                     param: IJSMethodParam? = null,
    ) {
        // The trace carries the state, page url, interface and container names, and the reply code
        // only when the param has one.
        val map = HashMap<String, String?>()
        map["state"] = state.stateCode
        map["url"] = jsContainer.url
        map["method"] = interfaceName
        map["container"] = containerName
        if (param?.code != null) {
            map["code"] = param.code
        }
        // The trace is sent even when the container is not initialized.
        WebContainer.bridge.tracker.trace("ZHUANZHUANM", "nativeMethodResult", map)

        if (WebContainer.initialized) {
            // 记录接口返回信息
            val resultContent = param?.let { JsonUtils.toJson(it.publicParamsToMap()) }
            if (WebContainer.initialized) {
                // Only a WebContainerLayout host records a log entry, since the entry is keyed by
                // its uniqueId.
                val host = jsContainer as? WebContainerLayout
                if (host != null) {
                    // Replies longer than 5000 characters are shortened by truncateParam before
                    // they are stored.
                    val fmtResultContent = if (resultContent != null && resultContent.length > 5000) {
                        WebInvokeLogMonitor.truncateParam(resultContent)
                    } else {
                        resultContent
                    }
                    val responseInfo = WebInvokeLogMonitor.JsLogEntry(
                        host.uniqueId,
                        startTime,
                        data.callback,
                        state.stateCode,
                        fmtResultContent,
                    )
                    // Every reply for this invocation appends to the list under its startTime.
                    WebInvokeLogMonitor.jsLogsByRequest.getOrPut(startTime) { ArrayList() }.add(responseInfo)
                    // Notifies listeners that this host's invoke log changed.
                    WebInvokeLogMonitor.dispatchInvokeChange(host.uniqueId)
                }
            }
        }
    }

    // The same request and replies under the names the abilities read and answer with.
    val param: T get() = data
    val vps: T get() = data
    fun respond(code: Int, debugMsg: String?, params: Map<String, Any?>?) = respondWithCode(code, debugMsg, params)
    fun callback(code: Int, debugMsg: String?, params: Map<String, Any?>?) = respondWithCode(code, debugMsg, params)
    /**
     * A String code takes the deprecated pair-checked path, so under v2 it goes through
     * toIntOrNull.
     */
    fun callback(code: String, debugMsg: String?, vararg params: Any?) = completeWithArgs(code, debugMsg, *params)
    fun completeWithParams(code: String, debugMsg: String?, vararg params: Any?) = completeWithArgs(code, debugMsg, *params)
    fun complete() = complete2()
    /**
     * Success is code 0, which non-v2 sends as "0".
     */
    fun respondSuccess() = respondWithCode(0, null, null)
    fun completeSuccess() = respondSuccess()
}
