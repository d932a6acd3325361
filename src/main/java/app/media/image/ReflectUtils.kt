/*
 * Builds a token from the clock and flattens an object's fields into a map through reflection.
 * toMap reads the immediate superclass's declared fields first and then those of the object's own
 * class, passing each array to putFields, which drops sentinel values.
 */
package app.media.image

import android.text.TextUtils
import android.util.Base64
import androidx.annotation.RestrictTo
import app.util3.AppUtils
import java.lang.reflect.Field
import kotlin.jvm.JvmStatic

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object ReflectUtils {

    private val TAG = "[MediaUpload-" + "Image-Utils" + "]"

    /**
     * Encodes the decimal digits of the current millisecond timestamp as Base64 without line
     * breaks, then reverses the characters; two calls in the same millisecond give the same
     * string.
     */
    fun generateReversedTimestamp(): String {
        val timestamp = System.currentTimeMillis().toString()
        val data = timestamp.toByteArray(Charsets.UTF_8)
        val base64 = Base64.encodeToString(data, Base64.NO_WRAP)
        return StringBuilder(base64).reverse().toString()
    }

    @JvmStatic
    fun toMap(javaBean: Any): Map<String, Any> {
        val result = HashMap<String, Any>()
        var clazz: Class<*>
        try {
            clazz = Class.forName(javaBean.javaClass.name)

            // 获取父类继承的属性
            var superClazz: Class<*>? = clazz!!.superclass
            if (superClazz != null) {
                val declaredFields = superClazz.declaredFields
                putFields(javaBean, result, declaredFields)
            }

            val declaredFields = clazz.declaredFields
            putFields(javaBean, result, declaredFields)
        } catch (e: Exception) {
            // After an exception, the fields already put stay in the returned map, so the result
            // may be partial.
            AppUtils.logWarnError(TAG, e)
        }
        return result
    }

    fun putFields(javaBean: Any, result: MutableMap<String, Any>, declaredFields: Array<Field>) {
        for (field in declaredFields) {
            field.isAccessible = true
            val name = field.name
            val value = field[javaBean]
            // Empty strings and -1 for Int, Double and Long count as unset and are skipped; any
            // other value is put as is. declaredFields also lists private and static fields, and
            // isAccessible opens the private ones.
            if (value is String) {
                if (!TextUtils.isEmpty(value)) {
                    result[name] = value
                }
            } else if (value is Int) {
                if (value != -1) {
                    result[name] = value
                }
            } else if (value is Double) {
                if (value != -1.0) {
                    result[name] = value
                }
            } else if (value is Long) {
                if (value != -1L) {
                    result[name] = value
                }
            } else {
                result[name] = value
            }
        }
    }
}
