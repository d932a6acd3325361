/*
 * Builds a map of device header values once, on the first read of headers. It holds the screen
 * size from the client's context, the URL-encoded model and OS release, the OS name, the brand and
 * fixed entries.
 */
package com.ralsavex.module.lego.logic.core

import android.os.Build
import android.text.TextUtils
import app.util2.DeviceInfo
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class NetworkHeaderProvider(private val legoClient: LegoClient) {
    /**
     * The map keeps insertion order, so entries come out in the order they are added below.
     */
    val headers: Map<String, String> by lazy {
        val headerMap = LinkedHashMap<String, String>()
        headerMap["lego_resolution"] = DeviceInfo.getScreenSize(legoClient.context)
        val ua = Build.MODEL
        // An empty model or an encoding failure both give an empty string.
        val uaStr: String = if (TextUtils.isEmpty(ua)) "" else try {
            URLEncoder.encode(ua, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            ""
        }
        headerMap["lego_ua"] = uaStr
        headerMap["lego_os"] = "android"
        val os = Build.VERSION.RELEASE
        val osStr = if (TextUtils.isEmpty(os)) "" else try {
            URLEncoder.encode(os, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            ""
        }
        headerMap["lego_osv"] = osStr
        headerMap["lego_ak47"] = ""
        val brand = Build.BRAND
        headerMap["lego_brand"] = brand

        headerMap["f"] = "58"
        headerMap
    }
}
