/*
 * Asks a server whether a page load may proceed, suspending the caller until the HTTP callback
 * resumes it. The request posts loadUrl, currentUrl and firstLoadUrl as form fields to a path
 * under WebContainer.getAppId(). WhitelistCallback turns errors and nonzero codes into null, and
 * then the serverAllowed flag decides.
 */
package app.webview.whitelist.verify

import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult
import app.util3.AppUtils
import app.webcontainer.net.WebHttp
import app.webview.whitelist.WhitelistCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.FormBody
import kotlin.coroutines.resume

/**
 * HTTP验证判断是否允许打开H5页面
 */
open class ServerVerifyStrategy : UrlValidator {

    /**
     * Fallback decision used when no server result arrives. Only true allows; null and false both
     * block. It is a public var, so it must be set before validate runs to take effect.
     */
    var serverAllowed: Boolean? = null

    override suspend fun validate(
        whitelist: Set<String>,
        loadUrl: String,
        currentUrl: String?,
        firstLoadUrl: String?
    ): ValidateResult? {
        // When WebContainer.getAppId() is empty, no request is made and the null result takes the
        // serverAllowed fallback below.
        var result = suspendCancellableCoroutine<ValidateResult?> { continuation ->
            if (WebContainer.getAppId().isEmpty()) {
                AppUtils.isAvailable()
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            val formBodyBuilder = FormBody.Builder()
            // Null URLs are sent as empty strings, so all three form fields are always present.
            formBodyBuilder.add("currentUrl", currentUrl ?: "")
            formBodyBuilder.add("loadUrl", loadUrl)
            formBodyBuilder.add("firstLoadUrl", firstLoadUrl ?: "")
            val formBody = formBodyBuilder.build()

            // The calling coroutine stays suspended until WhitelistCallback resumes the
            // continuation once the request finishes.
            WebHttp.post(
                WebContainer.getAppId() + "/zz/v2/zzlogic/validateloadurl",
                formBody,
                WhitelistCallback(continuation)
            )
        }
        // Errors and responses without a result both use serverAllowed; null or false gives
        // ValidateResult.blockedResult(loadUrl).
        if (result?.result == null) {
            result =
                if (serverAllowed == true) ValidateResult.allowed() else ValidateResult.blockedResult(loadUrl
                )
        }
        // After the fallback, result is never null, although the return type allows null.
        return result
    }
}
