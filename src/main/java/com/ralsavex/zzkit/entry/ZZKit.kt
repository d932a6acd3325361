/*
 * Gives static entry points that show, remove or hide kit views through the kit view storage held
 * by the ZZKitViewManager singleton. launch and remove cast that storage to KitViewManager, so
 * they need its runtime type to be that class. launch wraps the target class, launch mode and
 * bundle in a ZZKitIntent before showing it. hideAll clears the visible and debug flags on
 * ZZKitManager, tells the storage the activity is hidden, and then notifies the registered
 * visibility listeners.
 */
package com.ralsavex.zzkit.entry

import android.app.Application
import android.os.Bundle
import androidx.annotation.RestrictTo
import app.welsatix.entry.KitGlobals
import app.kit.view.KitViewManager
import app.kit.view.ZZKitIntent
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView
import com.ralsavex.zzkit.entry.viewmanager.ZZKitManager
import com.ralsavex.zzkit.entry.viewmanager.ZZKitViewLaunchMode
import com.ralsavex.zzkit.entry.viewmanager.ZZKitViewManager
import kotlin.jvm.JvmStatic

// 公共 API 入口
object ZZKit {
    internal var isInitialized: Boolean = false
    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var app: Application

    /**
     * The set is created on first access. A listener added twice is stored and notified once, and
     * listeners are notified in the order they were added.
     */
    internal val entryVisibleListeners: MutableSet<EntryVisibleListener> by lazy {
        mutableSetOf()
    }

    /**
     * 隐藏 Kit，并通知可见性监听器
     */
    @JvmStatic
    fun hideAll() {
        // Acts only while the kit is marked visible, so a second call in a row does nothing and
        // listeners are not notified twice.
        if (ZZKitManager.isKitVisible) {
            ZZKitManager.isKitVisible = false
            ZZKitManager.isDebugMode = false
            ZZKitViewManager.getInstance().kitViewStorage.onActivityHidden()
            // Both flags are already cleared when listeners run. Each call is wrapped so that one
            // throwing listener cannot stop the rest from being notified.
            entryVisibleListeners.forEach {
                try {
                    it.onVisibleChanged(false)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        }
    }

    /**
     * 启动某个 Kit 页面
     * @param targetClass 要启动的 KitView 类
     * @param mode View 的启动模式
     * @param bundle 参数信息，用于，开发者自定义扩展和实现组件间通信
     */
    @JvmStatic
    @JvmOverloads
    fun launch(
        targetClass: Class<out AbsZZKitView>,
        mode: ZZKitViewLaunchMode = ZZKitViewLaunchMode.SINGLE_INSTANCE,
        bundle: Bundle? = null
    ) {
        (ZZKitViewManager.getInstance().kitViewStorage as KitViewManager).showKit(
            ZZKitIntent(targetClass).also {
                // Mode and bundle travel on the intent, so the storage receives them together with
                // the target class.
                it.mode = mode
                it.bundle = bundle
            }
        )
    }

    /**
     * 通过 KitView 类删除
     */
    @JvmStatic
    fun remove(targetClass: Class<out AbsZZKitView>) {
        (ZZKitViewManager.getInstance().kitViewStorage as KitViewManager).hideKit(targetClass.canonicalName ?: "")
    }

    /**
     * Constructing an Installer is enough to publish the application to KitGlobals; the app
     * property only keeps the same reference.
     */
    class Installer(val app: Application) {
        init {
            KitGlobals.application = app
        }
    }

    // ========== 内部监听器 ==========
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    interface EntryVisibleListener {
        /**
         * @param visible true 可见，false 不可见
         */
        fun onVisibleChanged(visible: Boolean)
    }
}
