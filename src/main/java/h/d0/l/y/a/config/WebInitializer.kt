/*
 * Brings up the web container from one WebConfig in a fixed order. It publishes the config, sets
 * up the offline resource module and registers annotated bridge abilities. It then checks for a
 * WebView provider, clears WebView GPU caches on Android 8.1, reapplies whitelists and arms
 * cookie-change detection. Last, it loads front-end config, preheats cookies, hooks activity
 * lifecycle callbacks and sets the running cache directory. The config must be published first,
 * because later steps read WebContainer.config instead of the argument; flags guard several steps,
 * so a repeated call redoes only the unguarded work.
 */
package h.d0.l.y.a.config

import android.content.Context
import android.os.Build
import androidx.webkit.WebViewCompat
import web.bridge.AbilityRegistry
import app.webview.offline.OfflineManager
import app.webcache.file.PreferencesHolder
import app.util3.AppUtils
import app.webcache.path.WebOfflineConfig
import app.offline.log.PageEventLogger
import app.offline.log.ErrorLogger as DefaultErrorLogger
import app.offline.log.DefaultLogger
import app.offline.log.LogConfig
import app.webview.ability.PageStackLifecycleCallbacks
import h.d0.l.y.a.cache.RunningCachePath
import h.d0.l.y.a.cache.RunningCacheHelper
import app.web.logging.ActionLogger
import app.web.logging.ErrorLogger
import app.web.logging.WebContainerLogger
import webview.container.bridge.WebContainerBridgeManager
import app.webview.ability2.BaseAbility
import app.webconfig.WebViewConfig
import app.webview.misc.listeners.PrefsHolder
import app.webview.misc.listeners.ValueHolder
import com.ralsavex.module.webview.common.ability.app.callback.PageStackAbility
import com.ralsavex.module.webview.common.init.PageShowPrerender
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.cookie.WebCookieChangeDetector
import com.ralsavex.module.webview.container.buz.cookie.WebCookieManager
import com.ralsavex.module.webview.container.buz.feconf.FeConfigManager
import com.ralsavex.module.webview.container.buz.whitelist.WhiteListManager
import com.ralsavex.module.webview.container.helper.WebLifecycleMonitor
import com.ralsavex.module.zzwebresource.common.exception.ZZWebResourceRuntimeException
import java.io.File

internal fun initialize(config: WebConfig) {
    ConfigHolder.config = config
    // Read before WebContainer.config is overwritten, so it is true only on a second or later
    // call; only then are the whitelists reapplied below.
    val isInitialized = WebContainer.config != null

    WebContainer.config = config
    WebContainer.debug = config.debug

    // Created once and reused by the Android 8.1 step below.
    if (PrefsHolder.prefs == null) {
        PrefsHolder.prefs = config.application.getSharedPreferences("WebContainer", Context.MODE_PRIVATE)
    }

    // WebResource 初始化
    val application = config.application
    val debug = WebContainer.debug
    val enableOffline = config.enableOffline
    val cookieDomain = config.cookieDomain
    // Built on every call but applied only while OfflineManager is not yet initialized, so a later
    // call's offline settings have no effect.
    val resourceConfig = WebOfflineConfig()
    resourceConfig.context = application
    resourceConfig.name = cookieDomain
    resourceConfig.debugMode = debug
    resourceConfig.cacheEnabled = enableOffline
    resourceConfig.eventSink = ActionLogger.INSTANCE
    resourceConfig.errorSink = ErrorLogger.INSTANCE
    resourceConfig.logSink = WebContainerLogger()
    if (!OfflineManager.InstanceHolder.instance.initialized) {
        if (application == null) {
            throw ZZWebResourceRuntimeException("初始化参数错误!!!")
        }
        val context = application.applicationContext
        AppUtils.appContext = context
        // Double-checked locking, so concurrent first calls create a single preferences instance.
        if (PreferencesHolder.Instance.INSTANCE.preferences == null) {
            synchronized(PreferencesHolder.Instance::class.java) {
                if (PreferencesHolder.Instance.INSTANCE.preferences == null) {
                    PreferencesHolder.Instance.INSTANCE.preferences = context.getSharedPreferences("ZZWebResource", Context.MODE_PRIVATE)
                }
            }
        }
        // Copies the three sinks into the shared log config, and a default implementation replaces
        // any sink that is null.
        val delegates = LogConfig.Holder2.instance
        val actionLogger = resourceConfig.eventSink
        delegates.eventSink = actionLogger
        val errorLogger = resourceConfig.errorSink
        delegates.errorSink = errorLogger
        val logger = resourceConfig.logSink
        delegates.logSink = logger
        if (actionLogger == null) {
            delegates.eventSink = PageEventLogger()
        }
        if (errorLogger == null) {
            delegates.errorSink = DefaultErrorLogger()
        }
        if (logger == null) {
            delegates.logSink = DefaultLogger()
        }
        val webResource = OfflineManager.InstanceHolder.instance
        webResource.config = resourceConfig
        webResource.initialized = true
        // Resource updates follow debug mode.
        webResource.updateEnabled = resourceConfig.debugMode
    }

    // 注册带 AbilityGroupForWeb 注解的能力类
    if (WebContainerBridgeManager.initialized.compareAndSet(false, true)) {
        // The flag is set before the scan, so the scan runs at most once per process.
        // A null result registers nothing.
        val abilityCls = AbilityRegistry.abilities?.get(AbilityGroupForWeb::class.java)
        // Each class must extend BaseAbility. The bridge value of its annotation keys a list in
        // the shared registry, and that list is created on first use. A class listed twice throws
        // in debug and is skipped otherwise. Because the guard flag is already set, a throw here
        // ends registration for the rest of the process.
        abilityCls?.forEach { cls ->
            if (BaseAbility::class.java.isAssignableFrom(cls)) {
                @Suppress("UNCHECKED_CAST")
                val abilityClass = cls as Class<out BaseAbility>
                abilityClass.getAnnotation(AbilityGroupForWeb::class.java)?.bridge?.apply {
                    val registry = WebContainerBridgeManager.sharedRegistry
                    var abilities = registry.bridgeAbilities[this]
                    if (abilities == null) {
                        abilities = ArrayList()
                        registry.bridgeAbilities[this] = abilities
                    }
                    if (!abilities.contains(abilityClass)) {
                        abilities.add(abilityClass)
                    } else if (WebContainer.debug) {
                        throw IllegalStateException("abilityClass $abilityClass is duplicate")
                    }
                }
            } else {
                // In debug, a class that is not an ability throws. Otherwise it is logged as a
                // warning through the configured delegate set, or through a WebViewConfig built
                // from the config when no delegate set exists.
                val name = cls.name
                if (WebContainer.debug) {
                    throw IllegalArgumentException("$name not extend AbilityForJs or AbilityForWeb")
                }
                val delegateHolder = WebContainer.config?.delegateSet ?: WebViewConfig(WebContainer.config)
                delegateHolder.logDelegate.warn("WebContainer", "$name not extend AbilityForWeb")
            }
        }
    }

    try {
        // A null package means no WebView provider is present, and that case is reported. Any
        // failure of the check is swallowed, so the check never stops initialization.
        if (WebViewCompat.getCurrentWebViewPackage(config.application) == null) {
            WebContainer.bridge.exceptionReporter.report("noneWebViewPackage", null)
        }
    } catch (e: Throwable) {
    }

    // 解决 Android 8.1 上 WebView GPUCache 导致的崩溃问题，每个版本只清理一次
    val appContext = config.application
    // Runs only on API 27 and is keyed by app version name. For example, a stored 5.1.0 and a
    // current 5.2.0 differ, so WebView prefs and both GPUCache folders are cleared and 5.2.0 is
    // stored. If deletion throws, nothing is stored and the next start retries. If the version
    // name cannot be read and none was stored, both values are null and the cleanup is skipped.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
        if (PrefsHolder.prefs == null) {
            PrefsHolder.prefs = appContext.getSharedPreferences("WebContainer", Context.MODE_PRIVATE)
        }
        // The version name is cached in ValueHolder and read from the package manager only while
        // it is blank.
        if (ValueHolder.value.isNullOrBlank()) {
            try {
                ValueHolder.value = appContext.packageManager
                    ?.getPackageInfo(appContext.packageName, 0)
                    ?.versionName
            } catch (e: Throwable) {
            }
        }
        val versionName = ValueHolder.value
        val fixedVersion = PrefsHolder.prefs?.getString("fixWebViewGPUCacheCrash", null)
        if (fixedVersion != versionName) {
            try {
                appContext.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE).edit().clear().apply()
                val separator = File.separator
                File(appContext.dataDir, "app_webview${separator}GPUCache").deleteRecursively()
                File(appContext.dataDir, "app_webview${separator}Default${separator}GPUCache").deleteRecursively()
                PrefsHolder.prefs?.edit()?.putString("fixWebViewGPUCacheCrash", versionName)?.apply()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    // On re-initialization the validators are reconfigured. The config's host, URL and path lists
    // are then appended to the domain, cookie and host validator whitelists, in that order.
    if (isInitialized) {
        val whiteListManager = WhiteListManager.instance
        val whitelistConfig = WebContainer.config?.whitelistConfig
        whiteListManager.configureValidators(whitelistConfig)
        whitelistConfig?.hostWhitelist?.let { whiteListManager.domainValidator.whitelist?.addAll(it) }
        whitelistConfig?.urlWhitelist?.let { whiteListManager.cookieValidator.whitelist?.addAll(it) }
        whitelistConfig?.pathWhitelist?.let { whiteListManager.hostValidator.whitelist?.addAll(it) }
    }

    // The detector is removed and its detectors cleared before it is re-added, so it stays
    // registered at most once, and only when it has cookie names to inspect. A null config leaves
    // earlier detection untouched.
    val cookieChangeConfig = config.cookieChangeConfig
    if (cookieChangeConfig != null) {
        WebCookieChangeDetector.config = cookieChangeConfig
        WebLifecycleMonitor.callbacks.remove(WebCookieChangeDetector)
        WebCookieChangeDetector.detectors.clear()
        if (WebCookieChangeDetector.config.inspectingNames.isNotEmpty()) {
            WebLifecycleMonitor.addCallback(WebCookieChangeDetector)
        }
    }

    FeConfigManager.loadConfig()

    // 预热 Cookie
    WebCookieManager.preheat()

    // Both compareAndSet guards register each lifecycle callback once per process, however often
    // initialize runs.
    if (PageStackAbility.initialized.compareAndSet(false, true)) {
        config.application.registerActivityLifecycleCallbacks(PageStackLifecycleCallbacks())
    }
    if (PageShowPrerender.prerenderStarted.compareAndSet(false, true)) {
        config.application.registerActivityLifecycleCallbacks(PageShowPrerender.lifecycleCallbacks)
    }

    // 缓存链路
    RunningCacheHelper.setRunningCachePath(File(RunningCachePath.runningCachePath))
}
