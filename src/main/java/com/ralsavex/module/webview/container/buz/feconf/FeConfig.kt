/*
 * Holds the webview front-end config that Gson fills from the JSON keys named in each
 * @SerializedName. Every field is nullable and defaults to null, and the cookie settings arrive as
 * strings that callers must parse.
 */
package com.ralsavex.module.webview.container.buz.feconf

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeConfig(

    // 不显示头部的正则列表
    @SerializedName("need_hide_head_regular_expressions")
    val needHideHeadRegexList: List<String>? = null,

    // 禁用 prerender 模板的 api
    @SerializedName("testing_prerender_template_disabled_apis")
    val testingPrerenderTemplateDisabledApis: List<String>? = null,

    //  写 cookie 的最小时间间隔
    @SerializedName("android_full_write_cookie_min_interval_sec")
    val fullWriteCookieMinIntervalSec: String? = null,

    // 是否异步同步 cookie
    @SerializedName("android_async_flush_cookie_enable")
    val asyncFlushCookieEnable: String? = null,

    // 是否打印同步 cookie 的日志
    @SerializedName("android_flush_cookie_log_enable")
    val flushCookieLogEnable: String? = null,

)
