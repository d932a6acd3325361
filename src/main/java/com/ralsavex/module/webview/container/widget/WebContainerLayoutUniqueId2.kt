package com.ralsavex.module.webview.container.widget

import android.os.SystemClock

/**
 * [WebContainerLayout.Companion.uniqueId]
 */
internal val WebContainerLayout.Companion.uniqueId: () -> String get() =
    { SystemClock.elapsedRealtimeNanos().toString() }
