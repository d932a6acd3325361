/*
 * Provides one lazily created shared registry of MessageListener objects that hang-up
 * notifications are dispatched to.
 */
package com.ralsavex.im.sdk.core.notify.dispater

import im.message.notify.ListenerRegistry
import h.d0.im.listener.MessageListener

class HangUpNotifyDispatcher private constructor() : ListenerRegistry<MessageListener>() {

    companion object {
        private val lazyInstance = lazy { HangUpNotifyDispatcher() }

        val sInstance: HangUpNotifyDispatcher by lazyInstance
    }
}
