/*
 * Deprecated request for a call from JS to native that keeps the WebContainerLayout it was built
 * with, exposes that layout's Context, and can answer a call with a parameter error.
 */
package webview.container.bridge

import android.content.Context
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.webview.container.buz.bridge.InterfaceCallbackState
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.module.webview.container.widget.WebContainerLayout

/**
 * JS与Native以及消息的交互实体
 */
@Deprecated(message = "use WebViewReq instead")
open class LegacyJsRequest<T : InvokeParam>(
    protocolVersion: String,
    interfaceName: String,
    containerName: String,
    webContainer: WebContainerLayout,
    data: T
) : BridgeInvocation<T>(protocolVersion, interfaceName, containerName, webContainer, data) {
    /**
     * 当前宿主的JS容器。
     */
    val webContainer: WebContainerLayout

    /**
     * Read from webContainer on every access, so it follows the layout's current context.
     */
    val hostContext: Context
        /**
         * 获取当前数据体的上下文。
         */
        get() = webContainer.context

    /**
     * 发送参数错误提示
     */
    @Deprecated("仅兼容老业务使用，新增业务禁止使用")
    fun sendParamError() {
        // Sends PARAM_ERROR with no payload to the JS callback first, then reports the same state
        // through reportResult.
        webContainer.invokeJs(
            data.callback,
            InterfaceCallbackState.PARAM_ERROR, null
        )
        reportResult(InterfaceCallbackState.PARAM_ERROR)
    }

    init {
        this.webContainer = webContainer
    }
}
