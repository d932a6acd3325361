package com.ralsavex.zzkit.entry.viewmanager

/**
 * How a kit view is launched: one instance per tag, or any number.
 */
enum class ZZKitViewLaunchMode {
    SINGLE_INSTANCE, COUNTLESS_INSTANCE
}
