/*
 * Lifecycle-observing bridge manager built on an empty base list, with a companion map from
 * AbsJsBridge to Long shared by every instance.
 */
package com.ralsavex.module.kraken.container

import androidx.lifecycle.LifecycleObserver
import app.webview.ability2.JsBridgeManager
import com.ralsavex.module.webview.container.buz.bridge.protocol.AbsJsBridge

class KrakenBridgeManager protected constructor(
) : JsBridgeManager(emptyList()), LifecycleObserver {
    companion object {
        private val abilityIdCache = hashMapOf<AbsJsBridge, Long>()
    }
}
