/*
 * Holds the fields of one exception log entry. timestamp defaults to the creation time and
 * clienttime to that same value, and addBackUp adds extra key-value pairs to backup.
 */
package com.ralsavex.module.lego.logic.exception

import androidx.annotation.Keep

@Keep
data class ExceptionDataVo(
        val cookieid: String? = "",
        val timestamp: String = System.currentTimeMillis().toString(),
        val appid: String = "ralsavex",
        val pagetype: String,
        val actiontype: String,
        val ua: String? = "",
        val version: String?,
        val clienttime: String = timestamp,
        val os: String = "android",
        val osv: String,
        val resolution: String,
        val devid: String,
        val clientip: String? = "",
        val city: String? = "",
        val apn: String? = "",
        var backup: MutableMap<String, String>? = null
) {
    fun addBackUp(key: String, value: String) {
        // Creates the map on first use, and a repeated key replaces its earlier value.
        val map = if (backup == null) HashMap<String, String>() else backup
        map!![key] = value
        this.backup = map
    }
}
