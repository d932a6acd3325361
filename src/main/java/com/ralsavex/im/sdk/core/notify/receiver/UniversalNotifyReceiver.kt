/*
 * Routes universal notifications to the sinks registered in UniversalNotifyManager, keyed by the
 * notification's type string. It looks up the list of sinks stored under that type. For each sink
 * it parses the JSON payload asynchronously into the class that the sink's superclass names as its
 * type argument. The parsed value, the manager and the raw JSON are handed to a
 * UniversalNotifyListener.
 */
package com.ralsavex.im.sdk.core.notify.receiver

import h.d0.im.listener.base.KeyedValueSink
import h.d0.im.listener.base.UniversalNotifyListener
import app.socket.message.CmdTable
import app.socket.message.SocketCommand
import app.socket.listener.BaseListener
import app.im.response.BaseResponse2
import app.im.notify2.UniversalMessageNotifyResp
import app.core.impl.ServiceRegistry
import app.util3.AppUtils
import com.ralsavex.im.module.data.pb.notify.UniversalMessageNotify
import com.ralsavex.im.module.interf.IException
import com.ralsavex.im.sdk.core.notify.universalnotify.UniversalNotifyManager
import java.lang.reflect.ParameterizedType

class UniversalNotifyReceiver private constructor() : BaseListener<BaseResponse2>() {

    companion object {
        private val lazyInstance = lazy { UniversalNotifyReceiver() }

        val sInstance: UniversalNotifyReceiver by lazyInstance
    }

    override fun handleData(response: BaseResponse2): Boolean {
        val imNotify = response as UniversalMessageNotifyResp
        AppUtils.logInfo("receive UniversalMessageNotify notify")

        val sinkMap = UniversalNotifyManager.instance
        val data: UniversalMessageNotify? = imNotify.universalMessageNotify
        val type = data?.type
        AppUtils.logVerbose("UniversalNotify type:" + type + " data:" + data?.data)
        // If either the notification or its type is null, nothing is dispatched, yet the method
        // still returns true.
        if (type != null) {
            val callbacks = sinkMap.callbacks[type]
            if (callbacks == null) {
                AppUtils.logVerbose("UniversalNotify, callback not found")
            } else {
                AppUtils.logVerboseArgs(
                    "UniversalNotify, callback type=%s",
                    callbacks.javaClass
                )
                val json = data?.data
                // A null or empty payload skips every sink, even when sinks are registered for the
                // type.
                if (!json.isNullOrEmpty()) {
                    for (callback in callbacks) {
                        @Suppress("UNCHECKED_CAST")
                        val dataType = callback.javaClass.genericSuperclass
                                as ParameterizedType

                        ServiceRegistry.getStringHelper().fromJsonAsync(
                            json,
                            dataType.actualTypeArguments[0] as Class<out Any>,
                            UniversalNotifyListener(sinkMap, callback as KeyedValueSink<in Any>, json)
                        )
                    }
                }
            }
        }
        return true
    }

    override fun onError(e: IException) {}

    override fun getCommand(): SocketCommand =  CmdTable.UNIVERSAL_NOTIFY
}
