package com.ralsavex.im.sdk.uikit.webview.ability

import androidx.lifecycle.lifecycleScope
import com.ralsavex.im.sdk.uikit.c2c.UnreadCountRepository
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import kotlinx.coroutines.launch
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

/**
 * The page's view of the one-to-one chats' total unread count.
 */
@AbilityGroupForWeb
class UnreadCountAbility : WebContainerAbility() {

    /**
     * Answers with {"unreadCount": n} at once and again each time the total changes, until the
     * host activity ends.
     */
    @AbilityMethodForWeb(param = WebInvokeParam::class)
    fun observeUnreadCount(req: WebViewJsRequest<WebInvokeParam>) {
        val activity = hostActivity ?: run {
            req.respondWithCode(-1, "页面还没有展示", null)
            return
        }
        activity.lifecycleScope.launch {
            UnreadCountRepository.totalUnreadCount.collect {
                req.respondWithCode(0, "success", mapOf("unreadCount" to it))
            }
        }
    }
}
