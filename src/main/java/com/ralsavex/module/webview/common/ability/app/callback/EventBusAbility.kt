/*
 * Relays events between web containers. A page registers with onEvent, which keeps its request and
 * adds this ability to a set shared by all instances. emitEvent forwards its args to every
 * registered ability. Each one answers its stored request at once while resumed, and otherwise
 * queues the args until onResume. offEvent drops the request and the queue, and onDetach removes
 * the ability from the set.
 */
package com.ralsavex.module.webview.common.ability.app.callback

import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LifecycleListener
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

/**
 * Function: 已注册的 web 容器之间通过事件总线通信.
 */
@AbilityGroupForWeb
class EventBusAbility : WebContainerAbility(), LifecycleListener {

    class EmitEventParam(val args:Map<String, Any>? = null) : InvokeParam()

    companion object {
        /**
         * Entries are added only in onEvent and removed only in onDetach.
         */
        private val eventBusAbilities : MutableSet<EventBusAbility> by lazy { mutableSetOf() }
    }

    private var eventReq: WebViewJsRequest<InvokeParam>? = null


    /**
     * True between onResume and onPause, and false before the first onResume.
     */
    private var isResume = false

    /**
     * Holds events that arrive while paused, in arrival order, until onResume sends them.
     */
    private val eventArgs : MutableList<Map<String, Any>> by lazy { mutableListOf() }

    /**
     * Null args, or no listener request, drop the event without queuing it.
     */
    private fun dispatchEvent(args: Map<String, Any>?) {
        args?.apply {
            if (null != eventReq) {
                if (isResume) {
                    eventReq?.respondWithCode(0, null, this)
                } else {
                    eventArgs.add(this)
                }
            }
        }
    }

    @AbilityMethodForWeb(param = EmitEventParam::class)
    fun emitEvent(req: WebViewJsRequest<EmitEventParam>) {
        // The emitter must pass a callback, or nothing is dispatched and no completion is sent.
        if (null == req.data.callback) return
        // Includes the emitter itself if it registered through onEvent.
        for (ability in eventBusAbilities) {
            ability.dispatchEvent(req.data.args)
        }
        req.complete2()
    }

    @AbilityMethodForWeb(InvokeParam::class)
    fun onEvent(req: WebViewJsRequest<InvokeParam>) {
        // 只有添加了监听时，当前容器才存活才进行注册，否则不应该进行注册
        if (isAttached && req.data.callback != null) {
            eventReq = req
            eventBusAbilities.add(this)
        }

    }

    @AbilityMethodForWeb(InvokeParam::class)
    fun offEvent(req: WebViewJsRequest<InvokeParam>) {
        // The ability stays in the shared set until onDetach, but dispatchEvent ignores it while
        // eventReq is null.
        eventReq = null
        eventArgs.clear()
        req.respondWithCode(0, "注销事件监听成功", null)
    }

    override fun onDetach() {
        super.onDetach()
        eventBusAbilities.remove(this)
    }

    override fun onCreate() {
    }

    override fun onStart() {

    }

    override fun onResume() {
        isResume = true
        for (arg in eventArgs) {
            eventReq?.respondWithCode(0, null, arg)
        }
        // Cleared after the replay so no event is delivered twice.
        eventArgs.clear()
    }

    override fun onPause() {
        isResume = false
    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }
}
