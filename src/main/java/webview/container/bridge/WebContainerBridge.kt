/*
 * Base JS bridge for web containers that names its container webview, builds a WebViewJsRequest
 * for each incoming call and keeps the WebContainerLayout it was set up with.
 */
package webview.container.bridge

import android.content.Context
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import app.webview.ability2.JsContainer
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.module.webview.container.buz.bridge.protocol.AbsJsBridge
import com.ralsavex.module.webview.container.widget.WebContainerLayout

/**
 * JS Bridge基类
 */
abstract class WebContainerBridge : AbsJsBridge() {
    /**
     * Set only by initBridge, since the setter is private.
     */
    lateinit var webContainerLayout: WebContainerLayout
        private set

    override fun getContainerName(): String = "webview"

    override fun <T : InvokeParam> generateJsReq(
        protocolVersion: String,
        interfaceName: String,
        containerName: String,
        jsContainer: JsContainer,
        interfaceParamWrapper: T
    ): BridgeInvocation<T> {
        // Casts jsContainer with no check, so any container other than WebContainerLayout throws
        // ClassCastException here.
        return WebViewJsRequest(
            protocolVersion,
            interfaceName,
            containerName,
            jsContainer as WebContainerLayout,
            interfaceParamWrapper
        )
    }

    internal override fun initBridge(
        context: Context,
        jsContainer: JsContainer,
        abilityClasses: List<BaseAbility>?,
        abilityActionsWrapper: Map<String, AbilityMethodWrapper>?
    ) {
        super.initBridge(context, jsContainer, abilityClasses, abilityActionsWrapper)
        // Other container types leave webContainerLayout unset, and reading it then throws
        // UninitializedPropertyAccessException.
        if (jsContainer is WebContainerLayout) {
            webContainerLayout = jsContainer
        }
    }
}
