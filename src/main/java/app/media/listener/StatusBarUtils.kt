/*
 * Configures a Window's status bar: its pixel height, a transparent background, and whether its
 * icons are drawn dark. The three DarkModeOk flags are shared mutable state for the whole process.
 * Each starts true and is set false once its strategy throws. That removes the strategy from later
 * attempts and can make canSetDarkMode refuse every later call. setStatusBarDarkMode first tries
 * the MIUI route, which uses the standard light-status-bar flag and then MIUI's setExtraFlags
 * through reflection. If that route is skipped or fails, it tries the plain standard flag.
 */
package app.media.listener

import android.app.Application
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.ralsavex.module.webview.container.WebContainer

/**
 * 顶部状态栏设置
 */
object StatusBarUtils {
    /**
     * Cached pixel height. -1 means it has not been resolved or the resource is missing, and a
     * missing resource is looked up again on every call.
     */
    @JvmField
    var statusBarHeight = -1
    /**
     * Set false when both MIUI strategies throw, and set true again by any later success.
     */
    @JvmField
    var miuiDarkModeOk = true
    @JvmField
    var flymeDarkModeOk = true
    /**
     * Set false once the standard flag route throws. It is not reset on that route.
     */
    @JvmField
    var androidDarkModeOk = true

    @JvmStatic
    fun getStatusBarHeight(): Int {
        // The first call with a valid resource caches a value of 0 or more, and later calls return
        // it without a lookup.
        if (statusBarHeight < 0) {
            val app: Application = WebContainer.application
            val resourceId = app.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = if (resourceId > 0) app.applicationContext.resources.getDimensionPixelSize(resourceId) else -1
        }
        return statusBarHeight
    }

    @JvmStatic
    fun canSetDarkMode(): Boolean {
        // androidDarkModeOk starts true, so this returns true on any ROM until the standard route
        // has failed once.
        return androidDarkModeOk
                || miuiDarkModeOk && RomUtils.isMiuiAtLeast6()
                || flymeDarkModeOk && RomUtils.isFlymeOs()
    }

    @JvmStatic
    fun setStatusBarDarkMode(window: Window?, darkMode: Boolean): Boolean {
        if (!canSetDarkMode() || window == null) {
            return false
        }

        // MIUI V6版本以上
        if (RomUtils.isMiuiAtLeast6() && miuiDarkModeOk) {
            var isSuccess = false
            try {
                val decor = window.decorView
                val oldUi = decor.systemUiVisibility
                var ui = oldUi
                // The light-status-bar flag only takes effect when the window draws the system bar
                // background and the status bar is not translucent, so both window flags are
                // adjusted together.
                if (darkMode) {
                    ui = ui or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                } else {
                    // Clears only the light-status-bar bit and keeps the other visibility bits.
                    ui = ui and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                decor.systemUiVisibility = ui
                isSuccess = true
                miuiDarkModeOk = true
            } catch (e: Exception) {
                miuiDarkModeOk = false
                if (WebContainer.initialized) {
                    e.printStackTrace()
                }

                // 失败时改用 MIUI 的 setExtraFlags
                try {
                    val clazz = window.javaClass
                    val layoutParams =
                        Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    val darkModeFlag = field.getInt(layoutParams)
                    // Dark mode passes the flag as both arguments. Light mode passes 0 with the
                    // flag as the second argument.
                    val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.java, Int::class.java)
                    if (darkMode) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag)
                    }
                    isSuccess = true
                    miuiDarkModeOk = true
                } catch (e: Exception) {
                    miuiDarkModeOk = false
                    if (WebContainer.initialized) {
                        e.printStackTrace()
                    }
                    // miuiDarkModeOk was just set false, so this makes isSuccess false and control
                    // falls through to the standard route.
                    isSuccess = miuiDarkModeOk
                }
            }
            if (isSuccess) {
                return true
            }
        }
        RomUtils.isFlymeOs()

        // Reached when the ROM is not MIUI 6 or later, or when both MIUI strategies failed.
        if (androidDarkModeOk) {
            var isSuccess = false
            try {
                val decor = window.decorView
                var ui = decor.systemUiVisibility
                ui = if (darkMode) ui or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else ui and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                decor.systemUiVisibility = ui
                androidDarkModeOk = true
                isSuccess = true
            } catch (e: Exception) {
                androidDarkModeOk = false
                if (WebContainer.initialized) {
                    e.printStackTrace()
                }
            }
            if (isSuccess) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun setTransparentStatusBar(window: Window?): Boolean {
        if (window == null) {
            return false
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decor = window.decorView
        // This assignment replaces every earlier visibility bit, including a light-status-bar bit.
        // Calling setStatusBarDarkMode after this method keeps the dark icons.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        return true
    }
}
