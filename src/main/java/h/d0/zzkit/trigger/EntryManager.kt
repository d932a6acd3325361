/*
 * Holds the process-wide state that EntryTriggerBoot, CheckEggCallback and ExpiryResetListener
 * share: the application, debug flag, preferences and expiry time. saveExpiryTime keeps the
 * in-memory expiry and the persisted one in step. initZZKit installs ZZKit once, instantiating and
 * grouping the annotated kits and registering ActivityLifecycleTracker; after that, each call
 * shows the entry unless it is disabled. appContext and prefs stay null until
 * EntryTriggerBoot.onConfigure sets them.
 */
package h.d0.zzkit.trigger

import android.app.Application
import android.content.SharedPreferences

import com.ralsavex.zzkit.core.annotation.WelsaTix
import com.ralsavex.zzkit.entry.ZZKit
import com.ralsavex.zzkit.entry.viewmanager.ZZKitManager
import com.ralsavex.zzkit.entry.viewmanager.ZZKitViewManager

import web.bridge.AbilityRegistry
import app.util3.AppUtils
import app.welsatix.kit.BaseKit
import app.welsatix.kit.KitGroup
import app.welsatix.registry.KitOrderComparator
import app.welsatix.registry.KitRegistry
import app.kit.view.ActivityLifecycleTracker

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

internal object EntryManager {

    // 是否为调试包
    internal var isDebug = false

    /**
     * 初始化 [ZZKit] 的 [Application]
     */
    internal var appContext: Application? = null

    /**
     * 配置文件
     */
    internal var prefs: SharedPreferences? = null

    /**
     * 到期时间
     */
    internal var expiryTime: Long = 0

    /**
     * 设置过期时间
     */
    internal fun saveExpiryTime(time: Long) {
        // The in-memory value is updated even while prefs is null, and only the persisted copy is
        // skipped then. apply writes asynchronously.
        expiryTime = time
        // 持久化过期时间
        prefs
            ?.edit()
            ?.putLong("zzkit_entry_expiry_time", time)
            ?.apply()
    }

    /**
     * 内部已初始化此工具
     */
    internal val initialized = AtomicBoolean(false)

    internal fun initZZKit() {
        // Before onConfigure has set appContext, this call does nothing.
        appContext?.let { appContext ->
            val installer = ZZKit.Installer(appContext)
            val application = installer.app
            // 安装 ZZKit，只执行一次
            if (!ZZKit.isInitialized) {
                // The install block is guarded by ZZKit.isInitialized, which is set only at its
                // end, after the tracker is registered.
                ZZKit.app = application
                AppUtils.init(application)
                // 实例化所有 @WelsaTix 标注的工具
                val kitClasses = AbilityRegistry.abilities?.get(WelsaTix::class.java)
                if (kitClasses != null) {
                    for (kitClass in kitClasses) {
                        try {
                            // Each annotated class is created through its no-arg constructor. A
                            // class that fails to construct, or that is not a BaseKit, throws; the
                            // exception is printed, that class is skipped and the rest continue.
                            val kit = kitClass.newInstance()
                            KitRegistry.allKits.add(kit as BaseKit)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // 按分组整理工具
                val kits = KitRegistry.allKits
                // Grouping, and the onAppInit call on each kit, run only while kitsByGroup is
                // empty, so a registry that is already filled is not rebuilt.
                if (kits != null && KitRegistry.kitsByGroup.size == 0) {
                    val groups = ArrayList<KitGroup>()
                    for (kit in kits) {
                        kit.onAppInit(application)
                        if (kit is KitGroup) {
                            groups.add(kit)
                        }
                    }
                    for (group in groups) {
                        val groupKits = ArrayList<BaseKit>()
                        val allKits = KitRegistry.allKits
                        if (allKits != null) {
                            for (kit in allKits) {
                                // A kit joins a group only when its group class equals the group's
                                // runtime class exactly. Kits that match no group get no parent
                                // and are absent from kitsByGroup.
                                if (kit.group == group.javaClass) {
                                    kit.parent = group
                                    groupKits.add(kit)
                                }
                            }
                        }
                        // Each group's kits are ordered by KitOrderComparator before they are
                        // stored, so kitsByGroup holds sorted lists.
                        Collections.sort(groupKits, KitOrderComparator())
                        KitRegistry.kitsByGroup[group] = groupKits
                    }
                }
                // Registered before isInitialized becomes true. A later call skips this block, so
                // this method registers the tracker only once.
                ZZKit.app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
                ZZKit.isInitialized = true
            }
            // 显示调试入口并通知全局开关回调
            if (!ZZKitManager.isDisabled) {
                // This part runs on every call, not only the first. A repeat call re-shows the
                // entry for the current Activity and notifies the listeners with true. A listener
                // that throws does not stop the others.
                ZZKitManager.isDebugMode = true
                val activity = AppUtils.currentActivity()
                ZZKitViewManager.getInstance().kitViewStorage.onActivityVisible(activity)
                for (listener in ZZKit.entryVisibleListeners) {
                    try {
                        listener.onVisibleChanged(true)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
