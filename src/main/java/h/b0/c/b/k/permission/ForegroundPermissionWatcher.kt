/*
 * Re-runs the base permission check each time an activity comes to the foreground. onForeground
 * passes the activity, PermissionRegistry's rules and a PermissionResultCallback to
 * PermissionChecker2. A false result shows an alert tip and then launches restartAfterDelay in a
 * main-scope coroutine.
 */
package h.b0.c.b.k.permission

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.lifecycle.AppLifecycleManager.AppLifecycleListener
import app.toast.ToastStyle
import app.util3.AppUtils
import app.permission2.PermissionChecker2
import privacy.permission.dialog.ResultCallback
import com.welbelix.supermancall.core.premission.restartAfterDelay
import com.welbelix.supermancall.features.splash.SplashActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ForegroundPermissionWatcher(val context: Context) : AppLifecycleListener {

    class PermissionResultCallback(private val context: Context) :
        ResultCallback<Boolean> {
        override fun onResult(result: Boolean) {
            if (!result) {
                AppUtils.showTipDialog("请务必授予基础权限，否则无法正常进入使用", ToastStyle.ALERT, 0)
                MainScope().launch {
                    restartAfterDelay(context)
                }
            }
        }
    }

    override fun onForeground(activity: Activity) {
        // The splash screen is skipped, so the check runs only on screens reached after it.
        if (activity is SplashActivity) {
            return
        }
        // An activity that is not a FragmentActivity gets no permission request at all.
        if (activity is FragmentActivity) {
            PermissionChecker2.requestPermission(
                activity,
                PermissionRegistry.permissionRules,
                PermissionResultCallback(context)
            )
        }
    }

    override fun onBackground(activity: Activity) {}
}
