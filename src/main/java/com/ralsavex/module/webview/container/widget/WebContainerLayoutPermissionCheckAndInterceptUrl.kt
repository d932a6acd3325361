/*
 * Decides whether a URL may load in the container's WebView, then hands it on. It reports
 * offline-package interception events, may show a skeleton view, and then runs a whitelist check
 * and a fallback parameter check while a progress job runs in the given scope. Once both checks
 * end, progress is hidden. The call stops if the check was cancelled, the scope is no longer
 * active, or the host fragment is detached or not added. A passing result runs a UrlLoadAction at
 * once; a failing one is traced and shown in a forbidden dialog whose callback runs the same
 * action.
 */
package com.ralsavex.module.webview.container.widget

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebView

import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult
import com.ralsavex.module.webview.container.buz.whitelist.WhiteListManager
import com.ralsavex.module.webview.lib.webcontainer.R

import app.webview.offline.OfflineManager
import kotlin.jvm.internal.Ref
import app.util3.AppUtils
import resource.offline.OfflineResources
import app.offline.skeleton.SkeletonLoader
import app.webview.container.listeners.BooleanResultCallback
import app.webview.container.listeners.LegacyWebContainerHost
import app.webview.misc.listeners.ForbiddenPageHandler
import app.webview.misc.listeners.TraceUtils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * [WebContainerLayout.permissionCheckAndInterceptUrl]
 *
 * @text 权限检测和拦截
 */
internal suspend fun WebContainerLayout.permissionCheckAndInterceptUrl(
    scope: CoroutineScope,
    url: String?,
    showSkeleton: Boolean,
    nonNullHost: LegacyWebContainerHost,
    methodType: String,
    nonNullWebView: WebView,
    onNext: (String) -> Unit,
    setCookie: Boolean,
    appendUrl: Boolean
) {
    // A null url becomes the empty string. That skips the offline reporting and the skeleton, but
    // the empty string is still passed to both checks.
    val targetUrlStr = url ?: ""
    val uri = Uri.parse(targetUrlStr)
    val packageUpdater = OfflineManager.InstanceHolder.instance.packageUpdater
    if (!TextUtils.isEmpty(targetUrlStr)) {
        AppUtils.reportEvent("mOfflinePage",
            "offlineInterceptEvent",
            "url", targetUrlStr,
            "cleanUrl", packageUpdater.urlKey(targetUrlStr))
        // The success event is reported only when findResourceDirs returns a non-empty result for
        // this URL.
        val result = OfflineResources.findResourceDirs(targetUrlStr)
        if (!result.isNullOrEmpty()) {
            packageUpdater.log("offline-> \u79bb\u7ebf\u63a5\u53e3-> \u79bb\u7ebf\u5305\u6210\u529f\u62e6\u622a" + targetUrlStr)
            AppUtils.reportEvent("mOfflinePage",
                "offlineInterceptSuccess",
                "url", targetUrlStr,
                "cleanUrl", packageUpdater.urlKey(targetUrlStr))
        }
    }
    if (targetUrlStr.startsWith("http")) {
        System.currentTimeMillis()
    } else {
        System.currentTimeMillis()
    }
    if (showSkeleton) {
        // 加载骨架屏
        skeletonView?.let { nonNullSkeletonView ->
            val callback = BooleanResultCallback.INSTANCE
            // The skeleton shows only when OfflineManager is initialized and the URL is non-empty.
            // Otherwise it is hidden and the callback gets false right away.
            if (OfflineManager.isInitialized()
                && targetUrlStr.isNotEmpty()
            ) {
                nonNullSkeletonView.setBackgroundColor(Color.TRANSPARENT)
                nonNullSkeletonView.setImageResource(R.drawable.transparent)
                if (nonNullSkeletonView.visibility != View.VISIBLE) {
                    nonNullSkeletonView.visibility = View.VISIBLE
                }
                // Posting defers SkeletonLoader to a later turn of the view's message queue, after
                // the view has been made visible.
                nonNullSkeletonView.post(SkeletonLoader(
                    nonNullSkeletonView,
                    targetUrlStr,
                    callback))
            } else {
                nonNullSkeletonView.visibility = View.GONE
                callback.onResult(false)
            }
        }
    }
    // 校验期间的进度显示
    val progressJob = scope.launch { this@permissionCheckAndInterceptUrl.progressJob() }
    // If the whitelist check is cancelled, the result is null, which ends the call at the scope
    // check below without loading.
    val checkResult: ValidateResult? = try {
        // 白名单校验
        WhiteListManager.instance.isUrlSafeToLoad(
            this.url,
            targetUrlStr,
            uri,
            null)
    } catch (e: CancellationException) {
        null
    }
    // 兜底校验
    val fallbackTrustedResult = try {
        WhiteListManager.instance
            .urlParamValidator
            .verify(targetUrlStr)
            .isValid()
    } catch (e: Exception) {
        false
    }
    progressJob.cancel()
    setProgressVisible(false)
    if (checkResult == null || scope.isActive.not()) {
        return
    }
    // A null host fragment does not stop the load; only a fragment that exists and is detached or
    // not added does.
    if (nonNullHost.getHostFragment()?.isDetached == true
        || nonNullHost.getHostFragment()?.isAdded == false
    ) {
        // 终止后续加载
        return
    }
    // Wrapping the action in a lambda lets the direct path and the dialog callback share it. The
    // onNext adapter drops null results.
    val invokeNext = {
        UrlLoadAction(
            this,
            nonNullHost,
            Ref.ObjectRef<String>().apply { element = targetUrlStr },
            methodType,
            { it?.let(onNext) },
            setCookie,
            uri,
            appendUrl,
            fallbackTrustedResult
        )()
    }
    if (checkResult.isValid()) {
        invokeNext()
    } else {
        // 拦截 http 信息收集
        TraceUtils.track("web", "loadUrlForbidden",
            "url", targetUrlStr,
            "originUrl", this.url,
            "method", methodType)
        // 显示拦截弹窗
        ForbiddenPageHandler.showForbiddenDialog(nonNullHost,
            nonNullWebView,
            checkResult.dialog,
            { invokeNext() })
    }
}
