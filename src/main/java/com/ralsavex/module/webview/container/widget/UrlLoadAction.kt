package com.ralsavex.module.webview.container.widget

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import app.util3.AppUtils
import app.webview.cookie3.ReportHeaders
import app.webview.container.listeners.LegacyWebContainerHost
import app.webview.misc.listeners.TraceUtils
import app.webview.misc.listeners.UrlUtils
import webview.delegate.PpuDelegate
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.cookie.WebCookieManager
import com.ralsavex.module.webview.container.buz.whitelist.WhiteListManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import java.net.URL

/**
 * safeUrl is rewritten in place, so any holder of the same Ref sees the final URL. uri, not
 * safeUrl, supplies the host for the tt check and the cookie reporting.
 */
internal class UrlLoadAction(
    private val layout: WebContainerLayout,
    private val nonNullHost: LegacyWebContainerHost,
    private val safeUrl: Ref.ObjectRef<String>,
    private val methodType: String,
    private val onNext: (String?) -> Unit,
    private val setCookie: Boolean,
    private val uri: Uri,
    private val appendUrl: Boolean,
    private val appendUrlQueryParams: Boolean
) : () -> Unit {
    override fun invoke() {
        // Uses the layout's own context if it is a FragmentActivity, otherwise asks the host. A
        // null activity means no intent is started.
        val activity =
            if (layout.context is FragmentActivity) layout.context else nonNullHost.getHostActivity()
        var doNotPerformOldUrlLogic =
            safeUrl.element.startsWith("chrome://")

        // chrome:// 链接直接加载
        if (doNotPerformOldUrlLogic) {
            TraceUtils.track(
                "ZHUANZHUANM",
                "webViewLoadUrl",
                "url",
                safeUrl.element,
                "andr_method",
                methodType
            )
            onNext(safeUrl.element)
        } else {
            val currentLoadingUrl = safeUrl.element
            // sourceUrl is used only in the tracking event for a local jump.
            val sourceUrl = layout.url
            // 本地协议：非 http/https 的 scheme
            val isUrlScheme = when {
                currentLoadingUrl.isEmpty() -> false
                currentLoadingUrl.length <= 7 -> true
                else -> {
                    val colonIndex = currentLoadingUrl.indexOf(':')
                    if (colonIndex == 4 || colonIndex == 5) {
                        val scheme = currentLoadingUrl.substring(0, colonIndex).lowercase()
                        scheme != "http" && scheme != "https"
                    } else {
                        true
                    }
                }
            }
            if (isUrlScheme) {
                // URLs containing file: continue to the normal load once the container is
                // initialized. Every other local scheme, and file: before initialization, is
                // launched as an intent and the method then returns.
                doNotPerformOldUrlLogic =
                    WebContainer.initialized.not() || !currentLoadingUrl.contains("file:")
                if (doNotPerformOldUrlLogic) {
                    TraceUtils.track(
                        "ZHUANZHUANM",
                        "jumpLocalUrl",
                        "url",
                        currentLoadingUrl,
                        "sourceUrl",
                        sourceUrl
                    )
                    AppUtils.isAvailable()
                    // Each recognised prefix builds an ACTION_VIEW intent. The game prefix also
                    // adds CATEGORY_BROWSABLE, and the last specific prefix adds
                    // FLAG_ACTIVITY_NEW_TASK.
                    val intent = when {
                        currentLoadingUrl.startsWith("mailto:") -> {
                            // mailto：Email
                            Intent(Intent.ACTION_VIEW, Uri.parse(currentLoadingUrl))
                        }
                        currentLoadingUrl.startsWith("geo:") -> {
                            // geo：Map
                            Intent(Intent.ACTION_VIEW, Uri.parse(currentLoadingUrl))
                        }
                        currentLoadingUrl.startsWith("tel:") -> {
                            // Tel
                            Intent(Intent.ACTION_VIEW, Uri.parse(currentLoadingUrl))
                        }
                        currentLoadingUrl.startsWith("zhuanzhuangame") -> {
                            Intent(Intent.ACTION_VIEW, Uri.parse(currentLoadingUrl))
                                .addCategory(Intent.CATEGORY_BROWSABLE)
                        }
                        currentLoadingUrl.startsWith("weixin://biz/ww/") -> {
                            Intent(Intent.ACTION_VIEW, Uri.parse(currentLoadingUrl))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        else -> {
                            // others
                            Intent().apply {
                                // Unrecognised schemes get an intent carrying only the parsed URI
                                // as data.
                                data = Uri.parse(currentLoadingUrl)
                            }
                        }
                    }
                    try {
                        activity?.startActivity(intent)
                    } catch (e: Exception) {
                        // A missing handler app shows a toast asking the user to install the
                        // matching client, and other failures are only logged. In both cases the
                        // load does not continue.
                        if (e is ActivityNotFoundException) {
                            WebContainer.bridge.toaster.show("没有安装相应客户端，请安装后尝试")
                        } else {
                            AppUtils.logWarnError("UrlLoadAction jumpLocalUrl error", e)
                        }
                    }
                }
            }
            // True here only for a local scheme that was handed to an intent.
            if (doNotPerformOldUrlLogic) return
            // 同步Cookie
            if (setCookie) {
                val context = layout.context
                val finalUrl = safeUrl.element
                // Existing cookies are read before any change and passed to both the sync and the
                // clear paths.
                val existCookie = CookieManager.getInstance().getCookie(finalUrl)
                val cookieManager = WebCookieManager.INSTANCE
                val isPrivacyMode: Boolean = WebContainer.bridge.application.isPrivacyMode()
                // 白名单检测
                val policyResult = WhiteListManager.instance.isSyncCookie(finalUrl)
                // The whitelist decision is reported whether it allows or denies syncing.
                WhiteListManager.instance.reportAuthUsage(
                    "syncCookie",
                    safeUrl.element, uri, policyResult
                )
                if (policyResult) {
                    val headersUtil =
                        ReportHeaders
                    val ppuDelegate: PpuDelegate = WebContainer.bridge.ppuDelegate
                    val localReportHeaders = headersUtil.headers
                    // In privacy mode, lat and lon are set to empty strings rather than removed,
                    // so the keys stay present.
                    if (!isPrivacyMode) {
                        val lastCoordinate: Array<Double?>? =
                            WebContainer.bridge.location.lastLocation()
                        // Index 0 is used as lat and index 1 as lon. A null array or null element
                        // yields an empty string.
                        localReportHeaders["lat"] = lastCoordinate?.get(0)?.toString() ?: ""
                        localReportHeaders["lon"] = lastCoordinate?.get(1)?.toString() ?: ""
                    } else {
                        localReportHeaders["lat"] = ""
                        localReportHeaders["lon"] = ""
                    }
                    // PPU and Safe-PPU are added only when their flags are set, and fall back to
                    // empty strings when the token or id is null.
                    if (ppuDelegate.isPpuEnabled) {
                        localReportHeaders["PPU"] = ppuDelegate.ppuToken ?: ""
                    }
                    if (ppuDelegate.isPpuVisible) {
                        localReportHeaders["Safe-PPU"] = ppuDelegate.ppuId ?: ""
                    }
                    // This copied HashMap is what both resolveCookies and flushCookieIfNeed
                    // receive.
                    val reportHeaders = HashMap(localReportHeaders)
                    cookieManager.flushCookieIfNeed(
                        context, existCookie, finalUrl, uri,
                        WebContainer.bridge.application.resolveCookies(finalUrl, reportHeaders)
                            .urlSyncCookieDataList, reportHeaders, isPrivacyMode
                    )
                } else {
                    val headersUtil =
                        ReportHeaders
                    val localReportHeaders = headersUtil.headers
                    // When syncing is not allowed, every known report header key is kept but
                    // mapped to an empty string.
                    val reportHeaders = mutableMapOf<String, String>()
                    localReportHeaders.keys.forEach {
                        reportHeaders[it] = ""
                    }
                    val result = WebContainer.bridge.application.clearCookies(
                        finalUrl, existCookie, reportHeaders
                    )
                    // Nothing is flushed if the application intercepts the clear or returns a null
                    // or empty list.
                    if (!result.intercept) {
                        if (!result.urlClearCookieDataList.isNullOrEmpty()) {
                            cookieManager.flushCookieIfNeed(
                                context,
                                existCookie,
                                finalUrl,
                                uri,
                                result.urlClearCookieDataList,
                                reportHeaders,
                                isPrivacyMode
                            )
                        }
                    }
                }
            }
            // 给 H5 链接追加时间戳参数 tt
            if (appendUrl && appendUrlQueryParams) {
                // Runs only when both flags are true. A host equal to a listed domain, or ending
                // in "." plus it, skips tt. For example, shop.a.com matches a.com, but xa.com does
                // not.
                val host = uri.host ?: ""
                var urlWithTt = safeUrl.element
                val domains = arrayOf("vmall.com", "huawei.com", "alipay.com")
                var skipAppend = false
                for (domain in domains) {
                    if (host == domain || host.endsWith(".$domain")) {
                        // 这些域名不追加 tt 参数
                        skipAppend = true
                        break
                    }
                }
                if (!skipAppend) {
                    // tt is the current epoch milliseconds, so repeated loads get differing query
                    // values.
                    val initialTime: Long = System.currentTimeMillis()
                    val uniqueParameter = initialTime.toString()
                    urlWithTt = UrlUtils.appendQueryParams(urlWithTt, mapOf("tt" to uniqueParameter))
                }
                // The APM rewrite below runs even when tt was skipped, but only inside this
                // appendUrl block.
                safeUrl.element = urlWithTt

                // APM相关的参数追加
                safeUrl.element =
                    WebContainer.bridge.apmLogger.rewriteUrl(nonNullHost, safeUrl.element)
            }
            TraceUtils.track(
                "ZHUANZHUANM",
                "webViewLoadUrl",
                "url",
                safeUrl.element,
                "andr_method",
                methodType
            )
            // A malformed URL only triggers a tracking event with the exception message. The same
            // URL still goes to onNext.
            safeUrl.element.also {
                try {
                    // throws exception if the URL is not valid
                    URL(it).toURI()
                } catch (e: Exception) {
                    TraceUtils.track(
                        "ZHUANZHUANM",
                        "loadUrlInvalid",
                        "url",
                        it,
                        "errorMsg",
                        e.message.orEmpty()
                    )
                }
            }

            // onNext receives safeUrl after any tt and APM rewriting.
            onNext(safeUrl.element)
        }
    }
}
