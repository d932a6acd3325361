/*
 * Restores and tears down floating kit views per activity, on top of one lazily created
 * KitViewManager. onActivityResumed looks up the activity's ActivityStatusInfo in ZZKitManager by
 * canonical class name and then marks the activity visible, re-shows each remembered kit, or
 * unhides views that already exist. onActivityDestroyed removes an activity's views and forgets
 * them. The kits it restores come from the storage's kitInfos, not from this class's own kitInfos
 * field.
 */
package com.ralsavex.zzkit.entry.viewmanager

import android.app.Activity
import android.view.View
import androidx.collection.ArrayMap
import app.welsatix.kitview.WelsaTixEntranceView
import app.welsatix.kitview.KitLocation
import app.kit.view.ActivityStatusListener
import app.kit.view.ZZKitIntent
import app.kit.view.KitViewManager
import app.kit.view.LastViewPosInfo
import com.ralsavex.zzkit.core.R
import com.ralsavex.zzkit.core.base.DebugActivity
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView
import java.util.Objects

class ZZKitViewManager {

    val kitInfos: MutableMap<String, LastViewPosInfo> = ArrayMap()

    private var storage: ActivityStatusListener? = null

    companion object {
        /**
         * The instance is created on the first getInstance call, and lazy's default synchronized
         * mode gives concurrent first callers the same instance.
         */
        private val lazyInstance = lazy { ZZKitViewManager() }

        fun getInstance() = lazyInstance.value

        val viewFactories: MutableMap<String, KitLocation> = ArrayMap()
    }

    /**
     * The synchronized getter creates the KitViewManager on first access, so concurrent callers
     * share one storage; storage is set only here, which is why the casts to KitViewManager below
     * hold.
     */
    @get:Synchronized
    internal val kitViewStorage: ActivityStatusListener
        get() {
            if (storage == null) {
                storage = KitViewManager()
            }
            return storage!!
        }

    fun onActivityResumed(activity: Activity) {
        val baseStorage: KitViewManager = kitViewStorage as KitViewManager
        // the activity is the launcher activity of its package
        val launchIntent = activity.application.packageManager.getLaunchIntentForPackage(activity.packageName)
        // True only when the package has a launch intent with a component whose string equals this
        // activity's component name; a second activity in the same package gives false.
        val applaunch = if (launchIntent != null) {
            val component = launchIntent.component
            val componentName = activity.componentName
            component != null && componentName.toString() == component.toString()
        } else {
            false
        }
        // Keyed by canonical class name, so instances of the same class share one entry, and
        // classes without a canonical name all look up the null key.
        val activityInfo = ZZKitManager.activityLifecycleInfos[activity.javaClass.getCanonicalName()]
        // The launcher activity with no recorded stop is only marked visible and no kits are
        // recreated; the !! throws if isInvokeStopMethod is null.
        if (activityInfo != null && applaunch && !activityInfo.isInvokeStopMethod!!) {
            // DebugActivity instances are skipped, so the kit is not marked visible over them.
            if (activity !is DebugActivity) {
                baseStorage.onActivityVisible(activity)
            }
        } else {
            val info = ZZKitManager.activityLifecycleInfos[activity.javaClass.getCanonicalName()]
            // The two blocks below are exclusive: isInvokeStopMethod false selects the first, true
            // the second, while null or a non-RESUME status runs neither; a missing info does
            // nothing at all.
            if (info != null) {
                //竖屏启动 第一次进入 activity没有进行stop操作 kitview没有进行 visible 直接前台恢复到activity
                if (info.lifeCycleStatus == ZZKitLifeCycleStatus.RESUME && info.isInvokeStopMethod == false) {
                    // Every saved LastViewPosInfo becomes a new ZZKitIntent carrying its bundle,
                    // launch mode and tag, which is passed to showKit; no existing view is reused
                    // on this path.
                    for (viewInfo in baseStorage.kitInfos.values) {
                        // Outside debug mode the entrance view is skipped and the visible flag is
                        // cleared; in debug mode it is shown and the flag set, while other kit
                        // classes are shown in either mode.
                        if (!ZZKitManager.isDebugMode && viewInfo!!.viewClass == WelsaTixEntranceView::class.java) {
                            ZZKitManager.isKitVisible = false
                            continue
                        }
                        if (viewInfo!!.viewClass == WelsaTixEntranceView::class.java) {
                            ZZKitManager.isKitVisible = true
                        }
                        val intent = ZZKitIntent(viewInfo.viewClass)
                        intent.bundle = viewInfo.bundle
                        intent.mode = viewInfo.launchMode
                        intent.tag = viewInfo.tag
                        baseStorage.showKit(intent)
                    }
                    baseStorage.onActivityVisible(activity)
                }
                //当可见的activity 从后台恢复 执行stop操作 就需 重新恢复kitview
                if (info.lifeCycleStatus == ZZKitLifeCycleStatus.RESUME && java.lang.Boolean.TRUE == info.isInvokeStopMethod) {
                    // kitViews is null or empty when this activity has no stored views, and then
                    // every kit goes through showKit.
                    val kitViews = baseStorage.viewsByActivity[activity]
                    if (!baseStorage.kitInfos.isEmpty()) {
                        for (viewInfo in baseStorage.kitInfos.values) {
                            if (!ZZKitManager.isDebugMode && viewInfo!!.viewClass == WelsaTixEntranceView::class.java) {
                                ZZKitManager.isKitVisible = false
                                continue
                            }
                            if (viewInfo!!.viewClass == WelsaTixEntranceView::class.java) {
                                ZZKitManager.isKitVisible = true
                            }
                            val isEmpty = kitViews.isNullOrEmpty()
                            var kitView: AbsZZKitView? = null
                            kitView = if (isEmpty) {
                                null
                            } else {
                                // Existing views are matched by the saved tag, so one view per tag
                                // is reused.
                                kitViews!![viewInfo.tag]
                            }
                            // Reusing the view makes its floating layout visible again, reapplies
                            // its layout for its tag and refreshes it, instead of adding a
                            // duplicate.
                            if (kitView != null && kitView.floatingLayout != null) {
                                kitView.floatingLayout?.visibility = View.VISIBLE
                                kitView.updateLayout(kitView.tag, true)
                                kitView.refresh()
                            } else {
                                val intent = ZZKitIntent(viewInfo.viewClass)
                                intent.mode = viewInfo.launchMode
                                intent.bundle = viewInfo.bundle
                                intent.tag = viewInfo.tag
                                baseStorage.showKit(intent)
                            }
                        }
                    }
                    // Runs even when kitInfos is empty, so the activity is still marked visible.
                    baseStorage.onActivityVisible(activity)
                }
            }
        }
    }

    fun releaseViews() {
        val baseStorage = kitViewStorage as KitViewManager
        for (kitViewMap in baseStorage.viewsByActivity.values) {
            for (kitView in kitViewMap.values) {
                Objects.requireNonNull(kitView)
            }
        }
    }

    fun releaseAllViews() {
        val baseStorage = kitViewStorage as KitViewManager
        for (kitViewMap in baseStorage.viewsByActivity.values) {
            for (kitView in kitViewMap.values) {
                Objects.requireNonNull(kitView)
            }
        }
    }

    /**
     * Order matters: views are detached while still reachable through getKitViews, and the
     * activity's map entry is dropped only afterwards, so later lookups for this activity find
     * nothing.
     */
    fun onActivityDestroyed(activity: Activity) {
        val baseStorage = kitViewStorage as KitViewManager
        // findViewById gives null when the content view was never added, and then the decor view
        // is left unchanged.
        val content = activity.findViewById<View>(R.id.qa_kit_contentview_id)
        if (content != null) {
            baseStorage.getDecorView(activity).removeView(content)
        }
        // detach the views
        val kitViews = baseStorage.getKitViews(activity)
        for (kitView in kitViews.values) { kitView.detach() }
        // remove the views from the storage
        baseStorage.viewsByActivity.remove(activity)
    }

    fun onActivityStopped(activity: Activity) {
        val baseStorage = kitViewStorage as KitViewManager
        for (kitView in baseStorage.getKitViews(activity).values) {
            Objects.requireNonNull(kitView)
        }
    }
}
