/*
 * Supplies "kraken" as both the container name and the JavaScript interface name, and wraps each
 * request's fields into a BridgeInvocation as given.
 */
package app.kraken.bridge

import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.module.webview.container.buz.bridge.protocol.AbsJsBridge

import app.webview.ability2.BridgeInvocation
import app.webview.ability2.JsContainer

/**
 * kraken容器的JS桥
 */
class KrakenJsBridge : AbsJsBridge() {

    override fun getContainerName(): String {
        return "kraken"
    }

    override fun getJavascriptInterfaceName(): String {
        return "kraken"
    }

    override fun <T : InvokeParam> generateJsReq(
        protocolVersion: String,
        interfaceName: String,
        containerName: String,
        jsContainer: JsContainer,
        interfaceParamWrapper: T
    ): BridgeInvocation<T> {
        // The arguments go through in the same order with no checks, so the invocation carries
        // exactly what the caller passed.
        return BridgeInvocation(protocolVersion, interfaceName, containerName, jsContainer, interfaceParamWrapper)
    }
}
