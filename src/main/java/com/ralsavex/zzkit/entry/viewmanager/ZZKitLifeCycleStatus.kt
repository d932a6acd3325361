package com.ralsavex.zzkit.entry.viewmanager

/**
 * The lifecycle steps the kit tracks per Activity class.
 */
enum class ZZKitLifeCycleStatus {
    CREATED, RESUME, STOPPED, DESTROYED
}
