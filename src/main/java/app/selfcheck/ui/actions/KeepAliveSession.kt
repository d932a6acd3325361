package app.selfcheck.ui.actions

import android.app.ActivityManager
import android.content.Context
import app.base.util.service.SessionCallback
import com.welbelix.supermancall.core.service.keepalive.DoNotKillMePlease

/**
 * The app's background session that the self check's first row asks about: the keep-alive
 * service is running.
 */
class KeepAliveSession(private val context: Context) : SessionCallback {
    override fun isEnabled(): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == DoNotKillMePlease::class.java.name }
    }
}
