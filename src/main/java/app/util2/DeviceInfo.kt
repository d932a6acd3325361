/*
 * Supplies device details for the process: a cached app version name and the physical screen size
 * as text. It also keeps settable fields for a MAC address and a device id. The object's fields
 * are shared state that any caller can read or set.
 */
package app.util2

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object DeviceInfo {
    private val TAG = DeviceInfo::class.java.simpleName

    /**
     * The package manager is asked only while the cache is null or blank. A null context yields
     * null, and any lookup failure is swallowed, so the next call tries again.
     */
    fun getVersionName(context: Context?): String? {
        var cacheVersionName = this.cachedVersionName
        if (cacheVersionName.isNullOrBlank()) {
            try {
                cacheVersionName = context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName
                this.cachedVersionName = cacheVersionName
            } catch (e: Throwable) {
                // do nothing;
            }
        }
        return cacheVersionName
    }

    private var cachedVersionName: String? = null

    // The device's MAC address and the Lego device id, looked up once per process.
    var macAddress: String? = null
    var deviceId: String? = null

    /**
     * 获取物理屏幕尺寸
     */
    fun getScreenSize(context: Context): String {
        var screenWidth = 0
        var screenHeight = 0
        // getRealSize gives the full display size, including system decorations.
        val point = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        windowManager?.defaultDisplay?.let { defaultDisplay ->
            defaultDisplay.getRealSize(point)
            screenWidth = point.x
            screenHeight = point.y
        }
        // If no display size could be read, the app's display metrics are used instead.
        if (screenWidth <= 0) {
            context.resources.displayMetrics.let { metrics ->
                screenWidth = metrics.widthPixels
                screenHeight = metrics.heightPixels
            }
        }
        // Example: a 1080 by 2400 display gives "1080_2400".
        return "${screenWidth}_${screenHeight}"
    }

    private var cachedPrimary: String? = null
    private var cachedSecondary: String? = null
}
