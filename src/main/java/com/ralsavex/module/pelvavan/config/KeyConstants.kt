/*
 * Holds string key names for a token, a cookie, a browser URL, a scan result and an IMEI scan
 * result.
 */
package com.ralsavex.module.pelvavan.config

object KeyConstants {

    val KEY_TOKEN_NAME = "mcs_token_name"

    val KEY_COOKIE_NAME = "mcs_cookie_name"

    /**
     * 传递待访问浏览器地址的链接
     */
    val KEY_BROWSER_URL = "mcs_browserURL"

    /**
     * 传递扫码结果
     */
    val KEY_SCAN_RESULT = "mcs_scanResult"

    /**
     * 传递imei结果
     */
    val KEY_SCAN_IMEI_RESULT = "mcs_canImeiResult"
}
