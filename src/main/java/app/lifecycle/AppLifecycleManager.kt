package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.lego.client.LegoInitializer
import com.welbelix.supermancall.features.webview.BaseWebViewActivity
import com.welbelix.supermancall.features.webview.BaseWebViewFragment
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewActivity
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewFragment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Counts started activities and reports the app going to foreground at 1 and to background at 0.
 */
object AppLifecycleManager : Application.ActivityLifecycleCallbacks {
    @JvmField
    val instance = this
    @JvmField
    val listeners: MutableList<AppLifecycleListener> = CopyOnWriteArrayList()
    @JvmField
    var inForeground = false
    @JvmField
    var activityCount = 0
    /**
     * Set by the last stopped activity. A rotation stops and then restarts an activity, so the
     * count drops to 0 and goes back to 1. This flag suppresses both events in that case.
     */
    @JvmField
    var changingConfigurations = false

    fun registerListener(listener: AppLifecycleListener) {
        listeners.add(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
        if (activityCount == 1 && !changingConfigurations) {
            inForeground = true
            for (listener in listeners) {
                // Each listener is isolated, so one that throws does not stop the others or the
                // log.
                runCatching {
                    listener.onForeground(activity)
                }
            }
            val data = mutableMapOf<String, String>(
                "activity" to activity.javaClass.simpleName
            )
            (activity as? BaseWebViewActivity)?.supportFragmentManager?.findFragmentByTag("WebViewFragmentTag")
                ?.let {
                    val fragment = it as BaseWebViewFragment?
                    fragment?.getWebview()?.url?.let { url ->
                        data["url"] = url
                    }
                }
            (activity as? BaseCheckWebViewActivity)?.supportFragmentManager?.findFragmentByTag("WebViewFragmentTag")
                ?.let {
                    val fragment = it as BaseCheckWebViewFragment?
                    fragment?.getWebview()?.url?.let { url ->
                        data["url"] = url
                    }
                }
            LegoInitializer.instance.client?.writeLog("AppLifecycleManager", "on_app_foreground", null, data)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Must be read before the decrement and the check below, which depends on it.
        changingConfigurations = activity.isChangingConfigurations
        activityCount--
        if (activityCount == 0 && !changingConfigurations) {
            inForeground = false
            for (listener in listeners) {
                runCatching {
                    listener.onBackground(activity)
                }
            }
            val data = mutableMapOf<String, String>(
                "activity" to activity.javaClass.simpleName
            )
            (activity as? BaseWebViewActivity)?.supportFragmentManager?.findFragmentByTag("WebViewFragmentTag")
                ?.let {
                    val fragment = it as BaseWebViewFragment?
                    fragment?.getWebview()?.url?.let { url ->
                        data["url"] = url
                    }
                }
            (activity as? BaseCheckWebViewActivity)?.supportFragmentManager?.findFragmentByTag("WebViewFragmentTag")
                ?.let {
                    val fragment = it as BaseCheckWebViewFragment?
                    fragment?.getWebview()?.url?.let { url ->
                        data["url"] = url
                    }
                }
            LegoInitializer.instance.client?.writeLog("AppLifecycleManager", "on_app_background", null, data)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    interface AppLifecycleListener {
        fun onForeground(activity: Activity)
        fun onBackground(activity: Activity)
    }
}
