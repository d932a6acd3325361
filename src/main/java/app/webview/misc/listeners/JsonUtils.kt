/*
 * Shares one Gson instance for JSON conversion. fromJson returns null for null input or on any
 * parse failure, which it logs, and toJson turns null into an empty string.
 */
package app.webview.misc.listeners

import androidx.annotation.RestrictTo
import app.util3.AppUtils
import com.google.gson.Gson
import java.lang.reflect.Type

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object JsonUtils {
    private val sGson = Gson()
    val gson: Gson get() = sGson

    @JvmStatic
    fun <T> fromJson(data: String?, typeOfT: Type): T? =
        try {
            if (data == null) null else sGson.fromJson(data, typeOfT)
        } catch (t: Throwable) {
            AppUtils.logWarnError("JsonUtils -> fromJson error", t)
            null
        }

    @JvmStatic
    fun toJson(data: Any?): String =
        if (data == null) "" else sGson.toJson(data)
}
