/*
 * Provides a standalone LifecycleOwner for CameraX to bind the camera to. Its state changes only
 * when code outside this class drives the public registry.
 */
package com.ralsavex.module.media.store.picker.common.camera

import androidx.annotation.RestrictTo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * CameraX 使用 lifecycle 管理资源（例如 camera）以适应 Android 生命周期
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CameraLifecycle : LifecycleOwner {
    var registry: LifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry
}
