/*
 * Holds one update record that Gson fills from JSON keys and that is passed around as a
 * Parcelable. compareVersion compares dotted version strings as numbers, and isHigherThan builds
 * on it.
 */
package com.welbelix.supermancall.core.update.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class VersionInfo(
    @SerializedName("version")
    val version: String = "",
    
    @SerializedName("download_url")
    val downloadUrl: String = "",
    
    @SerializedName("md5")
    val md5: String? = null,
    
    @SerializedName("update_content")
    val updateContent: String = "",
    
    @SerializedName("force_update")
    val forceUpdate: Boolean = false,
    
    @SerializedName("gray_percent")
    val grayPercent: Int = 0,
    
    @SerializedName("user_name_list")
    val userNameList: List<String>? = null,
    
    @SerializedName("start_time")
    val startTime: String? = null,
    
    @SerializedName("end_time")
    val endTime: String? = null
) : Parcelable {
    
    /**
     * 版本比较（按"."分段逐段比较数字，非数字段及缺少的段按 0 计）
     */
    fun compareVersion(otherVersion: String): Int {
        // A segment that is not an integer counts as 0, so "1.2a" becomes [1, 0], and an empty
        // string becomes [0].
        val v1Parts = version.split(".").map { it.toIntOrNull() ?: 0 }
        val v2Parts = otherVersion.split(".").map { it.toIntOrNull() ?: 0 }
        
        // Missing segments in the shorter version count as 0, so "1.2" and "1.2.0" compare equal
        // (0).
        val maxLength = maxOf(v1Parts.size, v2Parts.size)
        
        for (i in 0 until maxLength) {
            val v1Part = v1Parts.getOrElse(i) { 0 }
            val v2Part = v2Parts.getOrElse(i) { 0 }
            
            // Segments are compared as numbers, not text, so "1.10" against "1.9" returns 1
            // because 10 > 9.
            if (v1Part > v2Part) return 1
            if (v1Part < v2Part) return -1
        }
        
        return 0
    }
    
    /**
     * 检查是否比指定版本高
     */
    fun isHigherThan(otherVersion: String): Boolean {
        // Strictly greater, so an equal version returns false.
        return compareVersion(otherVersion) > 0
    }
}
