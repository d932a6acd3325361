package app.welsatix.util

import android.content.Context
import android.content.SharedPreferences
import app.welsatix.entry.KitGlobals

/**
 * The kits' switch states, kept in the "shared_prefs_zz_kit" preferences of the app the kit runs in.
 */
object AppContextHolder {
    private const val PREFS = "shared_prefs_zz_kit"

    @JvmStatic
    fun getSharedPreferences(name: String): SharedPreferences =
        KitGlobals.application!!.getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        getSharedPreferences(PREFS).edit().putBoolean(key, value).apply()
    }
}
