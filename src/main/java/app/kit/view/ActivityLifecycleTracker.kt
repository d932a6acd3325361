/*
 * Mirrors the Activity lifecycle into ZZKit. Each callback first records the Activity's state in
 * ZZKitManager.activityLifecycleInfos, keyed by canonical class name. It then skips the three
 * debug-tool Activities and forwards the event to ZZKitViewManager, the fragment callbacks and the
 * LifecycleListenerRegistry listeners. A started-Activity counter shared by the callbacks detects
 * the app coming to the foreground (0 to 1) and going to the background (back to 0). Every
 * callback catches and prints any Exception, so one thrown here does not propagate into the host
 * Activity's lifecycle.
 */
package app.kit.view

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.ralsavex.zzkit.entry.viewmanager.ZZKitFragmentLifecycleCallbacks
import com.ralsavex.zzkit.entry.viewmanager.ZZKitLifeCycleStatus
import com.ralsavex.zzkit.entry.viewmanager.ZZKitManager
import com.ralsavex.zzkit.entry.viewmanager.ZZKitViewManager

import app.util3.AppUtils

/**
 * EntryManager.initZZKit registers one instance on the Application, so one counter and one
 * fragment-callbacks object serve all Activities.
 */
internal class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * ActivityLifecycleTracker 内部创建的 Fragment 生命周期回调
     */
    private val fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        ZZKitFragmentLifecycleCallbacks()

    /**
     * 当前处于 started 状态的 Activity 的数量，由 0 变为 1 时表示 App 回到前台
     */
    private var startedActivityCount = 0

    /**
     * 更新 Activity 生命周期中的状态
     */
    fun updateActivityStatus(activity: Activity, status: ZZKitLifeCycleStatus) {
        // Entries are keyed by canonical class name, so two live instances of the same Activity
        // class share one record, and destroying either of them removes it.
        ZZKitManager.apply {
            var activityLifecycleInfo = activityLifecycleInfos[activity.javaClass.canonicalName]
            // The first event for a class creates a record that starts as CREATED and not yet
            // stopped. A class with no canonical name (anonymous or local) makes the !! below
            // throw, and the calling callback's catch prints it.
            if (activityLifecycleInfo == null) {
                activityLifecycleInfo = ActivityStatusInfo(
                    false,
                    ZZKitLifeCycleStatus.CREATED,
                    activity.javaClass.canonicalName
                )
                activityLifecycleInfos[activity.javaClass.canonicalName!!] =
                    activityLifecycleInfo
            }
            // DESTROYED deletes the record instead of storing a status, which is why a stored
            // status is only CREATED, RESUME or STOPPED. STOPPED also latches isInvokeStopMethod,
            // which this method never resets.
            when (status) {
                ZZKitLifeCycleStatus.CREATED -> activityLifecycleInfo!!.lifeCycleStatus =
                    ZZKitLifeCycleStatus.CREATED

                ZZKitLifeCycleStatus.RESUME -> activityLifecycleInfo!!.lifeCycleStatus =
                    ZZKitLifeCycleStatus.RESUME

                ZZKitLifeCycleStatus.STOPPED -> {
                    activityLifecycleInfo!!.lifeCycleStatus = ZZKitLifeCycleStatus.STOPPED
                    activityLifecycleInfo.isInvokeStopMethod = true
                }

                ZZKitLifeCycleStatus.DESTROYED -> activityLifecycleInfos.remove(activity.javaClass.canonicalName)
            }
        }
    }
    
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            // State is recorded before the debug-tool filter, so those Activities are still
            // tracked in activityLifecycleInfos even though every later step skips them.
            updateActivityStatus(activity, ZZKitLifeCycleStatus.CREATED)
            // 忽略调试工具自身的 Activity
            val filterActivity = arrayOf("WelsaTixActivity", "DebugActivity", "DebugDialogActivity")
            // Only the simple class name is compared, so an Activity in any package with one of
            // these names is skipped.
            for (name in filterActivity) {
                if (activity.javaClass.simpleName == name) {
                    return
                }
            }
            if (activity is FragmentActivity) {
                val fragmentManager = activity.supportFragmentManager
                // Passing true also covers the fragment managers of child fragments. The same
                // callbacks object is shared by every FragmentActivity and is unregistered from
                // the same manager in onActivityDestroyed.
                fragmentManager.registerFragmentLifecycleCallbacks(
                    fragmentCallbacks, true
                )
            }
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        try {
            // The record is removed before the filter, which matches the unconditional recording
            // in onActivityCreated.
            updateActivityStatus(activity, ZZKitLifeCycleStatus.DESTROYED)
            val filterActivity = arrayOf("WelsaTixActivity", "DebugActivity", "DebugDialogActivity")
            for (name in filterActivity) {
                if (activity.javaClass.simpleName == name) {
                    return
                }
            }
            if (activity is FragmentActivity) {
                val fragmentManager = activity.supportFragmentManager
                fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
            }
            ZZKitViewManager.getInstance().onActivityDestroyed(activity)
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            // 忽略调试工具自身的 Activity
            val filterActivity = arrayOf("WelsaTixActivity", "DebugActivity", "DebugDialogActivity")
            for (name in filterActivity) {
                if (activity.javaClass.simpleName == name) {
                    return
                }
            }
            // 通知自定义的生命周期监听者
            for (listener in LifecycleListenerRegistry.listeners) {
                // Custom listeners are notified before the view manager here, the reverse of the
                // order in onActivityResumed.
                listener.onActivityPaused(activity)
            }
            // The view manager's stop handler is driven from pause, not from onActivityStopped.
            ZZKitViewManager.getInstance().onActivityStopped(activity)
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            updateActivityStatus(activity, ZZKitLifeCycleStatus.RESUME)
            // 忽略调试工具自身的 Activity
            val filterActivity = arrayOf("WelsaTixActivity", "DebugActivity", "DebugDialogActivity")
            for (name in filterActivity) {
                if (activity.javaClass.simpleName == name) {
                    return
                }
            }

            AppUtils.findContentView(activity)
            val rootView = activity.window.decorView
            // Posting defers ViewSizeReporter to a later turn of the main thread, after this
            // resume callback has returned.
            rootView.post(ViewSizeReporter(rootView))

            ZZKitViewManager.getInstance().onActivityResumed(activity)

            // 通知自定义的生命周期监听者
            for (listener in LifecycleListenerRegistry.listeners) {
                listener.onActivityResumed(activity)
            }
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        try {
            // 忽略调试工具自身的 Activity
            val filterActivity = arrayOf("WelsaTixActivity", "DebugActivity", "DebugDialogActivity")
            for (name in filterActivity) {
                if (activity.javaClass.simpleName == name) {
                    return
                }
            }
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        try {
            // 忽略调试工具自身的 Activity
            val filterActivity = arrayOf("WelsaTixActivity", "DebugActivity", "DebugDialogActivity")
            for (name in filterActivity) {
                if (activity.javaClass.simpleName == name) {
                    return
                }
            }
            // App 回到前台
            if (startedActivityCount == 0) {
                // This is the 0 to 1 transition. For example, returning from the home screen
                // starts one Activity while the count is 0, so all views are released once before
                // that Activity is counted.
                ZZKitViewManager.getInstance().releaseAllViews()
            }
            startedActivityCount++
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            updateActivityStatus(activity, ZZKitLifeCycleStatus.STOPPED)
            // 忽略调试工具自身的 Activity
            val filterActivity = arrayOf("WelsaTixActivity", "DebugActivity", "DebugDialogActivity")
            for (name in filterActivity) {
                if (activity.javaClass.simpleName == name) {
                    return
                }
            }
            // Filtered Activities never incremented the count in onActivityStarted, so they return
            // before this decrement and the count stays balanced.
            startedActivityCount--
            // App 退到后台
            if (startedActivityCount == 0) {
                // The last non-filtered started Activity has stopped, taking the count from 1 to
                // 0.
                ZZKitViewManager.getInstance().releaseViews()
            }
            val zzKitViewMap = ZZKitViewManager.getInstance().kitViewStorage
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }
}
