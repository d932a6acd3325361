package app.common.debugkit.kit.utils

import android.content.Context
import app.welsatix.entry.KitGlobals

/**
 * The debug kit's own preferences (the entrance icon's position).
 */
object SpUtils {
    private val prefs
        get() = KitGlobals.application?.getSharedPreferences("zzkit_qa_tool", Context.MODE_PRIVATE)

    @JvmStatic
    fun saveInt(key: String, value: Int) {
        prefs?.edit()?.putInt(key, value)?.apply()
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = prefs?.getInt(key, defaultValue) ?: defaultValue
}
