package com.welbelix.supermancall.features.webview.abilities

import app.calllog.readCallLogs
import app.calllog.readContacts
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

/**
 * 手机卡相关的H5能力：近24小时通话记录、通讯录号码（app/calllog 读取）
 */
@AbilityGroupForWeb
class SimAbility : WebContainerAbility() {

    @AbilityMethodForWeb(InvokeParam::class)
    fun up_getCallLogs(req: WebViewJsRequest<InvokeParam>) {
        runCatching { readCallLogs(req.hostContext) }
            .onSuccess { req.respond(0, "success", mapOf("list" to it)) }
            .onFailure { req.respond(-1, it.message, null) }
    }

    @AbilityMethodForWeb(InvokeParam::class)
    fun up_getContacts(req: WebViewJsRequest<InvokeParam>) {
        runCatching { readContacts(req.hostContext) }
            .onSuccess { req.respond(0, "success", mapOf("list" to it)) }
            .onFailure { req.respond(-1, it.message, null) }
    }
}
