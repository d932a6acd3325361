/*
 * Keeps four whitelist validators that decide whether a page URL may load, whether cookies are
 * synced for a URL, whether an API address may be called, and which domains query parameters may
 * be appended to. At construction the lists come from a JSON copy saved in preferences, or from
 * the container's cache config when no copy is saved, and configureValidators then sets each
 * validator's verify strategy. updateWhitelist posts to the server while holding a shared lock.
 * Its response callback replaces the lists, saves them back to preferences and wakes any caller
 * waiting on the lock. The check methods run a validator and report each outcome through
 * TraceUtils.
 */
package com.ralsavex.module.webview.container.buz.whitelist

import android.net.Uri
import android.os.SystemClock
import androidx.core.content.edit
import androidx.core.net.toUri
import app.util3.AppUtils
import app.webview.whitelist.WhitelistConfig
import app.webview.whitelist.verify.HostMatchVerifier
import app.webview.whitelist.verify.ServerVerifyStrategy
import app.webview.whitelist.verify.WhitelistVerifier
import app.webcontainer.net.ResultCallback
import app.webcontainer.net.WebHttp
import app.webview.misc.listeners.PrefsHolder
import app.webview.misc.listeners.TraceUtils
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.whitelist.verifystrategy.WithBlacklistStrategy
import com.ralsavex.module.zzwebresource.common.network.NetworkResponse
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody

class WhiteListManager {

    companion object {
        @JvmField
        val instance = WhiteListManager()

        /**
         * A plain Java object is used as the monitor because Kotlin's Any has no wait or
         * notifyAll; every read and write of the update state goes through it.
         */
        private val LOCK = java.lang.Object()

        /**
         * The preferences key under which the last successful server response is stored as JSON
         * and read back in init.
         */
        private const val KEY_WHITELIST = "key_whitelist"
    }

    /**
     * Three states: null before any update, true after a success (later calls return at once),
     * false after the last attempt failed.
     */
    private var updateSucceeded: Boolean? = null
    /**
     * Set while a request is in flight; other callers of updateWhitelist block in LOCK.wait until
     * a callback clears it and calls notifyAll.
     */
    private var updating: Boolean = false

    /**
     * SystemClock.elapsedRealtime of the last failed response; 0 means no failure has been
     * recorded, so no throttling applies.
     */
    private var lastFailedAt = 0L

    internal val domainValidator = WhitelistValidator()

    internal val cookieValidator = WhitelistValidator()

    internal val hostValidator = WhitelistValidator()

    /**
     * This built-in list stays in effect unless a cached or downloaded response carries a non-null
     * urlAppendQueryParamsWhiteList.
     */
    internal val urlParamValidator = WhitelistValidator().apply {
        updateWhitelist(listOf(
            ".ralsavex.com",
            "ralsavex.com",
            ".welbelix.com",
            "welbelix.com",
            ".caihuoxia.com",
            "caihuoxia.com",
            ".zhuanspirit.com",
            "zhuanspirit.com",
        ))
    }

    /**
     * One hour, in milliseconds (3,600,000); the minimum gap between a failure and the next
     * attempt.
     */
    private val updateIntervalMs = TimeUnit.HOURS.toMillis(1L)

    init {

        val config = WebContainer.cacheConfig
        val prefs = PrefsHolder.prefs
        val webDomainWhiteVo = prefs?.getString(KEY_WHITELIST, null)?.let {
            AppUtils.fromJsonSafe(
                it,
                WebDomainWhiteVo::class.java
            )
        }

        var hostWhitelist: List<String>? = null
        var urlWhitelist: List<String>? = null
        var pathWhitelist: List<String>? = null
        var queryWhitelist: List<String>? = null
        var banCookiesList: List<String>? = null

        // The fields are copied under the names they have here. When no JSON is saved, the query
        // and ban-cookie lists stay null, so the built-in query list is kept and no ban list is
        // set.
        if (webDomainWhiteVo != null) {
            hostWhitelist = webDomainWhiteVo.urlDomainWhitePaths
            urlWhitelist = webDomainWhiteVo.cookies
            banCookiesList = webDomainWhiteVo.banCookies
            pathWhitelist = webDomainWhiteVo.hosts
            queryWhitelist = webDomainWhiteVo.urlAppendQueryParamsWhiteList
        } else {
            hostWhitelist = config?.hostWhitelist
            urlWhitelist = config?.urlWhitelist
            pathWhitelist = config?.pathWhitelist
        }

        domainValidator.updateWhitelist(hostWhitelist)
        cookieValidator.updateWhitelist(urlWhitelist)
        hostValidator.updateWhitelist(pathWhitelist)

        if (queryWhitelist != null) {
            urlParamValidator.updateWhitelist(queryWhitelist)
        }

        // This must run before the two steps below, because both act only when a validator already
        // holds a specific strategy type.
        configureValidators(config)

        // 应用缓存中的云端校验失败放行开关
        if (webDomainWhiteVo != null) {
            val canPassWhenCloudVerifyError = webDomainWhiteVo.canPassWhenCloudVerifyError()
            val domainValidateStrategy = domainValidator.verifyStrategy
            if (domainValidateStrategy is ServerVerifyStrategy) {
                domainValidateStrategy.serverAllowed = canPassWhenCloudVerifyError
            }
        }

        setBanCookies(banCookiesList)

    }


    // 校验接口地址
    suspend fun checkAccessApi(apiUrl: String): ValidateResult {
        // hostValidator handles API addresses; the outcome is traced before it is returned.
        val result = hostValidator.verify(apiUrl)
        reportAuthUsage("accessApi", apiUrl, apiUrl.toUri(), result.isValid())
        return result
    }

    fun updateWhitelist(callback: AuthCallback) {
        synchronized(LOCK) {
            // wait releases LOCK while blocked, which lets a response callback take the lock,
            // finish the update and notify.
            while (updating) {
                try {
                    LOCK.wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            if (updateSucceeded == null || updateSucceeded == false) {
                // With no app id there is nothing to request, so the whitelist counts as
                // successfully updated.
                if (WebContainer.appId.isEmpty()) {
                    AppUtils.isAvailable()
                    updateSucceeded = true
                    callback.onSuccess()
                    return
                }

                // 1小时内的重试太频繁
                if (lastFailedAt != 0L) {
                    val elapsed = SystemClock.elapsedRealtime() - lastFailedAt
                    // Example: a failure at elapsed time 1,000,000 ms followed by a call at
                    // 2,800,000 ms gives 1,800,000 < 3,600,000, so onFrequently is called; a call
                    // at 4,700,000 ms goes ahead. onError does not set lastFailedAt, so a network
                    // exception is not throttled.
                    if (elapsed < updateIntervalMs) {
                        callback.onFrequently()
                        AppUtils.isAvailable()
                        return
                    }
                }

                updating = true

                TraceUtils.track("webWhiteAuth", "webHostsUpdateStartV2")

                // Tells the server through mixValidate whether page-load checks are made by a
                // server-side strategy.
                val useServer = domainValidator.verifyStrategy is ServerVerifyStrategy

                val cb = object : ResultCallback<NetworkResponse<WebDomainWhiteVo>>() {
                    // Runs when the request itself fails: it only clears updating and wakes
                    // waiters, leaving updateSucceeded and lastFailedAt as they were.
                    override fun onError(exception: Exception?) {
                        synchronized(LOCK) {
                            updating = false
                            callback.onError()
                            TraceUtils.track(
                                "webWhiteAuth",
                                "webHostsUpdateFailedV2",
                                "type", "2"
                            )
                            LOCK.notifyAll()
                        }
                    }

                    override fun onSuccess(response: NetworkResponse<WebDomainWhiteVo>) {
                        // A code of 0 with null data is still treated as a failure and starts the
                        // one-hour throttle.
                        if (response.respCode == 0) {
                            val pojo = response.respData
                            // 注意这个可能存在为null的情况
                            val domainPojo = pojo as WebDomainWhiteVo?
                            synchronized(LOCK) {
                                if (domainPojo != null) {
                                    updateSucceeded = true
                                    val json = AppUtils.toJsonSafe(domainPojo)
                                    // The response is saved so that the next construction of this
                                    // class starts from these lists instead of the config
                                    // defaults.
                                    PrefsHolder.prefs?.edit { putString(KEY_WHITELIST, json) }

                                    // 白名单域名列表 -- Validator
                                    domainValidator.updateWhitelist(domainPojo.urlDomainWhitePaths)
                                    // Cookie域名列表 -- Validator
                                    cookieValidator.updateWhitelist(domainPojo.cookies)
                                    // 接口路径白名单 --- Validator
                                    hostValidator.updateWhitelist(domainPojo.hosts)
                                    // 域名查询参数白名单 --- Validator
                                    domainPojo.urlAppendQueryParamsWhiteList?.let {
                                        urlParamValidator.updateWhitelist(it)
                                    }

                                    // 兜底控制策略，静默拦截
                                    val canPassWhenCloudVerifyError =
                                        domainPojo.canPassWhenCloudVerifyError()
                                    val strategy = domainValidator.verifyStrategy
                                    if (strategy is ServerVerifyStrategy) {
                                        strategy.serverAllowed = canPassWhenCloudVerifyError
                                    }

                                    // 黑名单 -- Validator
                                    setBanCookies(domainPojo.banCookies)

                                    // The caller's callback runs while LOCK is still held.
                                    callback.onSuccess()
                                    TraceUtils.track("webWhiteAuth", "webHostsUpdateSuccessV2")
                                } else {
                                    updateSucceeded = false
                                    lastFailedAt = SystemClock.elapsedRealtime()
                                    callback.onFailed()
                                    TraceUtils.track("webWhiteAuth", "webHostsUpdateFailedV2")
                                }
                                // Cleared on both paths inside the lock, before notifyAll, so
                                // waiting callers see the final updateSucceeded value.
                                updating = false
                                LOCK.notifyAll()
                            }
                        } else {
                            synchronized(LOCK) {
                                updateSucceeded = false
                                lastFailedAt = SystemClock.elapsedRealtime()
                                callback.onFailed()
                                updating = false

                                val code = response.respCode
                                val msg = response.errMsg
                                TraceUtils.track(
                                    "webWhiteAuth",
                                    "webHostsUpdateFailedV2",
                                    "type",
                                    "1",
                                    "code",
                                    code.toString(),
                                    "msg",
                                    msg ?: ""
                                )
                                LOCK.notifyAll()
                            }
                        }
                    }
                }

                if (WebContainer.appId.isEmpty()) {
                    AppUtils.isAvailable()
                } else {
                    val builder = FormBody.Builder()
                    // "1" when page-load checks use a ServerVerifyStrategy, otherwise "0".
                    builder.add("mixValidate", if (useServer) "1" else "0")
                    WebHttp.post(
                        "${WebContainer.appId}/zz/transfer/getmhostlist",
                        builder.build(), cb
                    )
                }
            } else {
                // After one success no further requests are made; this returns at once.
                callback.onSuccess()
            }
        }
    }

    interface AuthCallback {
        fun onError()
        fun onSuccess()
        fun onFailed()
        fun onFrequently()
    }

    fun executeUpdate() {
        // Runs on the IO dispatcher because updateWhitelist can block the thread in LOCK.wait;
        // every outcome is ignored.
        CoroutineScope(Dispatchers.IO).launch {
            instance.updateWhitelist(object : AuthCallback {
                override fun onError() {
                }

                override fun onSuccess() {
                }

                override fun onFailed() {
                }

                override fun onFrequently() {
                }
            })
        }
    }

    fun configureValidators(config: WhitelistConfig?) {
        if (config?.hostVerifier != null) {
            // Replaced only when the config supplies a different instance. The cache is cleared
            // because results cached under the old strategy may no longer hold.
            if (config.hostVerifier !== domainValidator.verifyStrategy) {
                domainValidator.verifyStrategy = config.hostVerifier
                domainValidator.cache.evictAll()
            }
        }

        if (config?.urlVerifier != null) {
            if (config.urlVerifier !== cookieValidator.verifyStrategy) {
                cookieValidator.verifyStrategy = config.urlVerifier
                cookieValidator.cache.evictAll()
            }
        }

        if (config?.pathVerifier != null) {
            if (config.pathVerifier !== hostValidator.verifyStrategy) {
                hostValidator.verifyStrategy = config.pathVerifier
                hostValidator.cache.evictAll()
            }
        }

        // 兜底策略
        if (domainValidator.verifyStrategy == null) {
            val defaultStrategy = WhitelistVerifier()
            if (defaultStrategy !== domainValidator.verifyStrategy) {
                domainValidator.verifyStrategy = defaultStrategy
                domainValidator.cache.evictAll()
            }
        }
        // 兜底策略
        if (cookieValidator.verifyStrategy == null) {
            val defaultStrategy = WithBlacklistStrategy()
            if (defaultStrategy !== cookieValidator.verifyStrategy) {
                cookieValidator.verifyStrategy = defaultStrategy
                cookieValidator.cache.evictAll()
            }
        }
        // 兜底策略
        if (hostValidator.verifyStrategy == null) {
            val defaultStrategy = HostMatchVerifier()
            if (defaultStrategy !== hostValidator.verifyStrategy) {
                hostValidator.verifyStrategy = defaultStrategy
                hostValidator.cache.evictAll()
            }
        }
        // 查询参数白名单始终使用默认策略
        val defaultStrategy = WhitelistVerifier()
        if (defaultStrategy !== urlParamValidator.verifyStrategy) {
            urlParamValidator.verifyStrategy = defaultStrategy
            urlParamValidator.cache.evictAll()
        }
    }


    // ==================== 加载地址 ======================
    suspend fun isUrlSafeToLoad(referrer: String?, url: String, uri: Uri?, origin: String?): ValidateResult {
        // When the container's cache flag is set, every URL is allowed without verification,
        // timing or tracing.
        return if (WebContainer.container?.enableCache == true) {
            AppUtils.isAvailable()
            ValidateResult.allowed()
        } else {
            val startTime = System.currentTimeMillis()
            // Time is measured with the wall clock. The log records whether the result came from
            // the validator's cache, which tells cached checks apart from fresh ones.
            val result = domainValidator.verify(url, referrer, origin)
            val timeConsumed = System.currentTimeMillis() - startTime
            WebContainer.apmLogger.info(
                "loadUrlTimeConsumed", mapOf(
                    "url" to url, "cached" to (if (result.cached) "1" else "0"),
                    "timeConsumed" to timeConsumed.toString()
                )
            )
            reportAuthUsage("loadUrl", url, uri, result.isValid())
            result
        }
    }

    fun reportAuthUsage(type: String, url: String, uri: Uri?, authResult: Boolean) {
        val scheme = uri?.scheme.orEmpty()
        val host = uri?.host.orEmpty()
        val schemeHost = "$scheme://$host"
        TraceUtils.track(
            "webWhiteAuth",
            "webUrlAuthUsage",
            "type",
            type,
            "schemeHost",
            schemeHost,
            "url",
            url,
            "authResult",
            if (authResult) "1" else "0"
        )

        if (!authResult) {
            // Only failures reach the warning log, tagged with the check type, such as loadUrl or
            // accessApi.
            WebContainer.bridge.logger.warn(
                "WebContainer_WhiteListManager_webUrlAuthFailed_" + type,
                "type:$type url:$url"
            )
        }
    }

    // ======================= Cookie 相关 ==================
    fun setBanCookies(banCookies: List<String>?) {
        val strategy = cookieValidator.verifyStrategy
        if (strategy is WithBlacklistStrategy) {
            // Only a WithBlacklistStrategy takes the list, stored as a HashSet; null clears it,
            // and any other strategy ignores the call.
            strategy.whitelist = banCookies?.toHashSet()
        }
    }

    fun isSyncCookie(url: String): Boolean {
        // runBlocking blocks the calling thread until the suspend verify finishes, so this works
        // from non-coroutine code.
        val result = runBlocking { cookieValidator.verify(url) }
        return result.isValid()
    }
}
