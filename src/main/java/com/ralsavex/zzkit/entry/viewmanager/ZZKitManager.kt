/*
 * Holds process-wide kit state: an insertion-ordered map of activity status keyed by class name,
 * plus flags that ZZKitViewManager reads (isDebugMode) and sets (isKitVisible).
 */
package com.ralsavex.zzkit.entry.viewmanager

import app.kit.view.ActivityStatusInfo

object ZZKitManager {

    private val ACTIVITY_LIFECYCLE_INFOS: MutableMap<String, ActivityStatusInfo> by lazy { LinkedHashMap<String, ActivityStatusInfo>() }

    internal val activityLifecycleInfos: MutableMap<String, ActivityStatusInfo>
        get() = ACTIVITY_LIFECYCLE_INFOS

    @JvmField
    var isKitVisible = false

    @JvmField
    var isDebugMode = false

    /**
     * Turns the entrance off for good in this process.
     */
    @JvmField
    var isDisabled = false
}
