package com.ralsavex.im.sdk.core.notify.universalnotify

import h.d0.im.listener.base.KeyedValueSink
import java.util.HashMap
import java.util.LinkedList

/**
 * Holds one lazily created table that maps each key string to the sinks registered under it.
 * UniversalNotifyReceiver reads this table to dispatch notifications.
 */
class UniversalNotifyManager private constructor() {

    companion object {
        private val lazyInstance = lazy { UniversalNotifyManager() }

        @JvmStatic
        val instance: UniversalNotifyManager by lazyInstance
    }

    internal val callbacks: MutableMap<String, MutableList<KeyedValueSink<out Any>>> = HashMap()

    fun register(callback: KeyedValueSink<out Any>?) {
        // A null callback throws NullPointerException here. Duplicates are not checked, so a sink
        // registered twice gets each payload parsed and delivered twice.
        var callbacks = this.callbacks[callback!!.getKey()]
        if (callbacks == null) {
            callbacks = LinkedList()
            this.callbacks[callback.getKey()] = callbacks
        }
        callbacks.add(callback)
    }

}
