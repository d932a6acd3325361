package com.ralsavex.zzkit.entry.viewmanager

import app.kit.view.ActivityStatusInfo

object ZZKitManager {

    private val ACTIVITY_LIFECYCLE_INFOS: MutableMap<String, ActivityStatusInfo> by lazy { LinkedHashMap<String, ActivityStatusInfo>() }

    val activityLifecycleInfos: Map<String, ActivityStatusInfo>
        get() = ACTIVITY_LIFECYCLE_INFOS

    @JvmField
    var isKitVisible = false

    @JvmField
    var isDebugMode = false
}
