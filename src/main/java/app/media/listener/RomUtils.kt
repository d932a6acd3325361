/*
 * Detects vendor ROM versions by reading system build properties. getSystemProperty calls the
 * hidden android.os.SystemProperties.get through reflection and returns the given default if the
 * reflection fails. isFlymeOs and isMiuiAtLeast6 each read one property, parse a version number
 * from a fixed position in it and compare that number with a minimum. Any index or parse failure
 * makes them return false.
 */
package app.media.listener

import java.util.Locale

object RomUtils {
    @JvmStatic
    fun getSystemProperty(propName: String?, defaultValue: String): String {
        var value = defaultValue
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java, String::class.java)
            // get is static, so the receiver passed to invoke is ignored and only the two string
            // arguments matter.
            value = get.invoke(c, propName, defaultValue) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * 判断是否为 Flyme OS 4.0 及以上版本
     *
     * @return true if available, else false
     */
    @JvmStatic
    fun isFlymeOs(): Boolean {
        var flyme: String? = ""
        // The lowercased copy is used only to detect the name, and parsing below uses the value as
        // read.
        val displayId = getSystemProperty("ro.build.display.id", "").lowercase(Locale.getDefault())
        if (displayId.contains("flyme")) {
            flyme = getSystemProperty("ro.build.display.id", "")
        }
        if (flyme!!.isEmpty()) {
            return false
        }
        try {
            val miuiVersion = flyme.lowercase(Locale.getDefault())
            var version = 0
            // The version is a single character: index 9 when the text contains "os", otherwise
            // index 6. For "Flyme OS 4.5" index 9 is '4', so it passes. For "Flyme 6.7" index 6 is
            // '6'. A string too short for the index throws and ends in false.
            version = if (miuiVersion.contains("os")) {
                val numString = flyme.substring(9, 10)
                if (numString.isEmpty()) 0 else try {
                    numString.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            } else {
                val numString = flyme.substring(6, 7)
                if (numString.isEmpty()) 0 else try {
                    numString.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }
            if (version >= 4) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    @JvmStatic
    fun isMiuiAtLeast6(): Boolean {
        var miuiVersionName: String? = ""

        // The property is read a second time rather than reusing the first result.
        if (getSystemProperty("ro.miui.ui.version.name", "").isNotEmpty()) {
            miuiVersionName = getSystemProperty("ro.miui.ui.version.name", "")
        }
        if (miuiVersionName!!.isEmpty()) {
            return false
        }
        try {
            // Drops the first character and parses the rest. "V12" gives 12, which passes, and
            // "V5" gives 5, which fails.
            val miuiVersion = miuiVersionName.substring(1)
            val version = if (miuiVersion.isEmpty()) 0 else try {
                miuiVersion.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            if (version >= 6) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }
}
