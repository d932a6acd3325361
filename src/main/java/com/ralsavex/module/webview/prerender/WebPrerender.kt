/*
 * Keeps a process-wide pool of pre-rendered web page templates and hands one out when a navigation
 * URL matches it. Remote config loads asynchronously on the main thread. Once it loads
 * successfully, it toggles the feature through setEnable, resizes the pool and the job queue,
 * drops stale permanent templates, queues the configured permanent templates through addTemplate,
 * and replays scene requests that arrived before the config. addTemplate wraps each accepted
 * template in a PrerenderJob on the idle job queue, and that job receives the template pool,
 * blacklist and failure-count pool. acquireTemplate takes the best matching session out of the
 * pool, and bindPrerenderArguments then passes the real URL and arguments into that page. init
 * must run on the main thread first, because config loading and trace reporting read application.
 */
package com.ralsavex.module.webview.prerender

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.fragment.app.FragmentActivity
import app.common.lego.trace.TraceUtil
import app.webview.container.listeners.ViewFactory
import app.webview.misc.listeners.PrefsHolder
import app.webview.prerender.BoundedPool
import app.webview.prerender.ManualScene
import app.webview.prerender.PageShowScene
import app.webview.prerender.PrerenderBindCallback
import app.webview.prerender.PrerenderLifecycleObserver
import app.webview.prerender.PrerenderResult
import app.webview.prerender.PrerenderSession
import app.webview.prerender.PrerenderTask
import app.webview.prerender.Scene
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.helper.WebLifecycleMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 网页预渲染
 */
object WebPrerender {

    /**
     * 远端开关是否打开
     */
    private var enabled: Boolean = false

    /**
     * 配置加载状态：1 加载中，2 加载失败，3 加载成功
     */
    private var configStatus = 0

    /**
     * 配置加载完成的时间
     */
    private var configLoadTime = 0L

    /**
     * Application
     */
    @JvmField
    var application: Application? = null

    /**
     * webView预加载服务
     */
    var preloadedWebView: ViewFactory<WebView>? = null

    /**
     * 空闲任务调度器
     */
    internal val idleJobQueue by lazy { IdleJobQueue() }

    /**
     * 预加载成功的模版
     */
    val templatePool by lazy { TemplatePool(5) }

    /**
     * 预渲染请求记录
     * <p></p>
     * key 为通过 [PageShowScene] 及 [ManualScene] 触发的请求
     * value 为 [FragmentActivity]
     * <p></p>
     * 在未获取配置前，先存储在这里
     */
    private val pendingScenePrerender by lazy { BoundedPool<Pair<WeakReference<FragmentActivity>, Scene>>(5) }

    /**
     * 黑名单模版
     */
    private val templateBlackPool by lazy { BoundedPool<PrerenderTask>(1000) }

    /**
     * 失败次数
     */
    private val prerenderFailCountPool by lazy { BoundedPool<PrerenderTask>(1000) }

    /**
     * 预渲染配置
     */
    var config = PrerenderConfig()

    /**
     * 命中预渲染的容器 uniqueId
     */
    internal val prerenderRecords by lazy { mutableSetOf<String>() }

    /**
     * 为场景预渲染模版
     */
    @JvmStatic
    fun prerenderForScene(activity: FragmentActivity?, scene: Scene, condition: ((TemplateModel) -> Boolean)? = null) {
        // 配置未加载成功时，先记录请求
        if (configStatus != 3) {
            // A page-show request drains every pending entry, manual ones included, so after it
            // only the newest page-show request and any later manual requests wait for the config.
            if (scene is PageShowScene) {
                pendingScenePrerender.drainAll()
            }
            // Duplicates are skipped when both the activity and the scene are equal; a null
            // activity matches an entry whose reference is null. The pool holds five entries, and
            // addEvicting makes room when it is full.
            val list = pendingScenePrerender.filterItems { it.first.get() == activity && it.second == scene }
            if (list.isEmpty()) {
                pendingScenePrerender.addEvicting(WeakReference<FragmentActivity>(activity) to scene)
            }
            return
        }

        // Both scene kinds look up the temporary map by scene name, with a null name used as the
        // empty key. Page-show entries must also match the page id, while manual entries are only
        // those without a name; any other scene yields nothing.
        val configList = when (scene) {
            // pageShow 预渲染
            is PageShowScene -> {
                config.configHelper.tempPreRenderMap[scene.name.orEmpty()]?.filter {
                    it.pageId == scene.pageId
                }
            }
            // 手动触发预渲染
            is ManualScene -> {
                config.configHelper.tempPreRenderMap[scene.name.orEmpty()]?.filter {
                    it.name == null
                }
            }
            else -> null
        }
        configList?.forEach {
            it.list?.forEach { model ->
                if (condition?.invoke(model) != false) {
                    addTemplate(activity, TemplateModel.TYPE_TEMPORARY, model)
                }
            }
        }
    }

    /**
     * 绑定预渲染参数
     */
    @JvmStatic
    fun bindPrerenderArguments(session: PrerenderSession, targetUrl: String?, arguments: Bundle?) {
        val nextPageData = arguments?.getString("nextPageData").orEmpty()
        // Both values are escaped before they go inside single-quoted JS literals. A null
        // targetUrl becomes the text "null" through toString.
        val javascript = "javascript:window.zzPreRender.isPreRender=false; " +
                "window.zzPreRender.isHitPreRenderCache=true; " +
                "if(window.zzPreRender.onViewWillAppear) " +
                "window.zzPreRender.onViewWillAppear({'detail':{'jumpUrl':'${escapeJsString(targetUrl.toString())}', 'nextPageData': '${escapeJsString(nextPageData)}'}});"
        // Any exception in the bridge, the evaluation or the recheck is traced, and the page then
        // falls back to bindArgumentsLoadUrl with the same URL and arguments, so navigation still
        // happens without the prerendered state.
        try {
            PrerenderLogger.logInfo("WebPrerender", "bind_prerender_arguments javascript=$javascript")

            val layout = session.layout
            layout.bridgeManager?.onBindArguments(targetUrl, arguments)
            val webView = layout.getWebView()
            webView?.evaluateJavascript(javascript, PrerenderBindCallback())
            layout.recheckLoadSucceed()
        } catch (t: Throwable) {
            PrerenderLogger.logError("WebPrerender", "bind_prerender_arguments error, url=$targetUrl", t)

            val originalUrl = session.template.templateOriginalUrl
            // This is the render duration recorded on the session, reported with the failing
            // script.
            val renderTimeCostMs = session.endTime - session.startTime
            val error = t.message

            // 数据埋点
            val map = mapOf(
                "originalUrl" to originalUrl,
                "renderTimeCostMs" to renderTimeCostMs.toString(),
                "error" to error.orEmpty(),
                "jumpUrl" to targetUrl.orEmpty(),
                "jsScript" to javascript
            )
            PrerenderLogger.logInfo("WebPrerender#Trace", "trace, actionType=jsScriptException params=$map")
            application?.applicationContext?.let {
                TraceUtil.traceWithMap(it, "PreRender", "jsScriptException", map)
            }

            // 加载H5
            session.layout.bindArgumentsLoadUrl(targetUrl, arguments, true)
        }
    }

    /**
     * 获取预渲染成功的模版
     */
    @JvmStatic
    fun acquireTemplate(activity: FragmentActivity?, targetUrl: String): PrerenderSession? {
        // 每次 acquireTemplate 时,尝试刷新预渲染配置
        application?.let { loadPrerenderConfigIfNeed(it) }
        // The config refresh above is only launched, not awaited, so this check uses the current
        // enabled state.
        if (isEnabled().not()) return null

        // 模版池，存在多个时取运行参数数量更多的
        var template: PrerenderSession? = null
        // When several sessions match, the one whose template has more URL query entries wins,
        // because the comparison is strict. For example, sizes 1 and 3 select the second; two
        // sizes of 2 keep the first found.
        for (candidate in templatePool.filterItems(TargetUrlMatcher(targetUrl))) {
            val current = template
            if (current == null ||
                (current.template.urlQuery?.size ?: 0) < (candidate.template.urlQuery?.size ?: 0)
            ) {
                template = candidate
            }
        }
        template?.also {
            // The chosen session leaves the pool so it cannot be handed out twice.
            templatePool.removeItem(it)
        }

        if (template == null) {
            // 空闲队列
            var model: TemplateModel? = idleJobQueue.run {
                // Queued jobs are searched before running ones. A match only means the template is
                // still being prepared, and it is reported as a miss.
                var matchedModel = idleJobs.find { (it.first.match(targetUrl)) }?.first
                if (matchedModel == null) {
                    matchedModel = runningMap.filterKeys { it.match(targetUrl) }.keys.firstOrNull()
                }
                matchedModel
            }
            // 检索 黑名单、失败计数
            if (model == null) {
                // Blacklisted or failing templates are also reported as misses, so traces tell
                // apart a URL that has a template from one with no template at all.
                model = templateBlackPool.filterItems(GetMatchTemplateFilter(targetUrl)).firstOrNull()?.template
                    ?: prerenderFailCountPool.filterItems(GetMatchTemplateFilter(targetUrl)).firstOrNull()?.template
            }
            if (model != null) {
                // 数据上报
                val map = mapOf("originalUrl" to model.templateOriginalUrl)
                PrerenderLogger.logInfo("WebPrerender#Trace", "trace, actionType=noHitTemplate params=$map")
                application?.applicationContext?.let {
                    TraceUtil.traceWithMap(it, "PreRender", "noHitTemplate", map)
                }
            }
            return null
        }

        val isPermanent = template.type == TemplateModel.TYPE_PERMANENT
        val typeDesc = if (isPermanent) {
            "permanent"
        } else {
            "temporary"
        }
        PrerenderLogger.logInfo(
            "WebPrerender",
            "get_template, type=$typeDesc template=${template.template} targetUrl=$targetUrl"
        )

        // 数据上报
        val originalUrl = template.template.templateOriginalUrl
        val map = mapOf(
            "originalUrl" to originalUrl,
            "jumpUrl" to targetUrl
        )
        PrerenderLogger.logInfo("WebPrerender#Trace", "trace, actionType=hitTemplate params=$map")
        application?.applicationContext?.let {
            TraceUtil.traceWithMap(it, "PreRender", "hitTemplate", map)
        }

        // add after hit
        if (isPermanent) {
            // The hit session has left the pool, so the existing-template check in addTemplate
            // does not stop this call, and a fresh job is queued to replace the permanent
            // template.
            addTemplate(activity, TemplateModel.TYPE_PERMANENT, template.template)
        }
        if (WebContainer.initialized) {
            // The layout id is recorded only when the container module has been initialized.
            prerenderRecords.add(template.layout.uniqueId)
        }
        return template
    }

    /**
     * 初始化
     */
    @JvmOverloads
    fun init(application: Application, webViewFactory: ViewFactory<WebView>? = null) {
        // Initialization must happen on the main thread; any other thread throws right away.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw RuntimeException("WebPrerender必须在主线程初始化!!!")
        }
        this.application = application
        this.preloadedWebView = webViewFactory

        // This starts the first config load. Until it succeeds, scene requests are only recorded
        // and addTemplate fails because the feature is disabled.
        loadPrerenderConfigIfNeed(application)

        if (WebContainer.initialized) {
            WebLifecycleMonitor.addCallback(PrerenderLifecycleObserver())
        }
    }

    /**
     * 是否启用预渲染
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        // A missing prefs holder or a missing key counts as locally enabled. The remote flag must
        // also be true.
        return (PrefsHolder.prefs?.getBoolean("WebPrerenderLocalEnable", true) ?: true) && enabled
    }

    /**
     * 设置是否开启预渲染
     */
    @JvmStatic
    @MainThread
    fun setEnable(enable: Boolean) {
        PrerenderLogger.logInfo("WebPrerender", "web_prerender_set_enable, enable=$enable")
        // Setting the same value again returns without notifying callbacks.
        if (this.enabled == enable) return
        this.enabled = enable

        // Disabling clears the blacklist and failure counts, tears down every pooled session, and
        // removes queued idle jobs from the handler before clearing them. startNext then lets the
        // queue move on.
        if (enable.not()) {
            // 清空黑名单，失败次数，通知 Callbacks 结束
            templateBlackPool.drainAll()
            prerenderFailCountPool.drainAll()
            WebPrerenderCallbacks.notifyEnd()

            // 清除模板
            removeTemplates { true }
            // 清除空闲任务
            idleJobQueue.apply {
                idleJobs.forEach {
                    handler.removeCallbacks(it.second)
                }
                idleJobs.clear()
                startNext()
            }
        }

        // Callbacks get onReleased on both enabling and disabling. One callback's exception is
        // printed and does not stop the others.
        WebPrerenderCallbacks.callbacks.forEach {
            try {
                it.onReleased()
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 添加预渲染模版
     * <p>
     * [type]         添加的模版类型，1 为常驻，其他为临时
     * [model]        模版
     */
    fun addTemplate(
        context: Context?,
        type: Int,
        model: TemplateModel?,
    ): PrerenderResult {
        // The refresh is asynchronous, so the checks below run against the config that is already
        // loaded.
        refreshPrerenderConfig()

        // The checks run in order: null model, feature off, null context, invalid model,
        // blacklisted, already pooled. Only the feature-off failure is left out of trace
        // reporting.
        if (model == null) {
            return reportAddTemplateFailure(model, "添加任务失败，模版为空", true)
        }
        if (isEnabled().not()) {
            return reportAddTemplateFailure(model, "添加任务失败，SDK未开启", false)
        }
        if (context == null) {
            return reportAddTemplateFailure(model, "添加任务失败，context为空", true)
        }
        if (model.isValid().not()) {
            return reportAddTemplateFailure(model, "添加任务失败，模版不合法", true)
        }
        // 黑名单中的模版
        if (templateBlackPool.filterItems(IsExistTemplateFilter(model)).isNotEmpty()) {
            return reportAddTemplateFailure(model, "添加任务失败，模版在黑名单中", true)
        }
        // 模板已经存在了
        if (templatePool.filterItems(IsExistFilter(model)).isNotEmpty()) {
            PrerenderLogger.logInfo("WebPrerender", "add_template_already_exist, template=$model")
            return PrerenderResult(true, "添加任务成功")
        }

        // Room means a free slot, or a temporary template that addEvicting may evict.
        val isOK = templatePool.getSize() < templatePool.maxPoolSize || templatePool.filterItems(AvailableSpaceFilter).isNotEmpty()
        // For example, with a pool of 5 holding 5 sessions, the add is accepted only if
        // AvailableSpaceFilter finds a session.
        if (!isOK) {
            return reportAddTemplateFailure(model, "添加任务失败，模版缓存池已达上限", true)
        }

        val typeDesc = when (type) {
            1 -> "permanent"
            else -> "temporary"
        }
        PrerenderLogger.logInfo("WebPrerender", "add_template, type=$typeDesc template=$model")

        val applicationContext = context.applicationContext
        // The job receives the application context, the shared pools and the timeout and failure
        // limits taken from the current config at this moment.
        val job = PrerenderJob(
            applicationContext,
            idleJobQueue,
            type,
            model,
            templatePool,
            templateBlackPool,
            prerenderFailCountPool,
            config.renderMaxTimeoutMillis,
            config.getSingleUrlFailMaxCount(),
            config.getUrlTypeFailMaxCount()
        )
        // The enqueue is posted to the main dispatcher, so the success returned below means the
        // template was accepted, not that it has been queued or rendered yet.
        GlobalScope.launch(Dispatchers.Main) {
            idleJobQueue.enqueue(model, job)
        }

        // 成功
        return PrerenderResult(true, "添加任务成功")
    }

    /**
     * 上报添加模版失败
     */
    private fun reportAddTemplateFailure(
        model: TemplateModel?,
        message: String?,
        report: Boolean
    ): PrerenderResult {
        // Every failure is logged. Trace reporting happens only when report is true.
        PrerenderLogger.logError("WebPrerender", "add_template_fail, message=$message templateUrl=${model?.url}", null)

        if (report) {
            // 数据上报
            val originalUrl = model?.templateOriginalUrl
            // 数据埋点
            val map = mapOf(
                "originalUrl" to originalUrl.orEmpty(),
                "error" to message.orEmpty()
            )
            PrerenderLogger.logInfo("WebPrerender#Trace", "trace, actionType=addTemplateException params=$map")

            application?.applicationContext?.let {
                TraceUtil.traceWithMap(it, "PreRender", "addTemplateException", map)
            }
        }

        return PrerenderResult(false, message)
    }

    /**
     * 仅供内部使用！
     * 移除不用的模板
     */
    @MainThread
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun removeTemplates(condition: (PrerenderSession) -> Boolean) {
        // Each matching session is removed from the pool. If its layout is attached, its lifecycle
        // is driven by ordinal: 0 and 4 get onDestroy, 1 and 3 get onStop then onDestroy, 2 gets
        // onPause, onStop and onDestroy, and any other ordinal gets nothing.
        templatePool.filterItems { condition(it) }.forEach { session ->
            PrerenderLogger.logInfo("WebPrerender", "remove_template, template=${session.template}")

            templatePool.removeItem(session)
            // 已挂载的容器按当前生命周期状态依次走完销毁流程
            val layout = session.layout
            if (layout.attachedHost) {
                // The try is per session, so a failing teardown does not stop the removal of the
                // remaining sessions.
                try {
                    when (layout.getLifecycleState().ordinal) {
                        0 -> layout.onDestroy()
                        1 -> {
                            layout.onStop()
                            layout.onDestroy()
                        }
                        2 -> {
                            layout.onPause()
                            layout.onStop()
                            layout.onDestroy()
                        }
                        3 -> {
                            layout.onStop()
                            layout.onDestroy()
                        }
                        4 -> layout.onDestroy()
                    }
                } catch (ignored: Throwable) {
                    // 销毁失败时忽略
                }
            }
        }
        // notifyStart is called once after the loop, even when nothing was removed.
        WebPrerenderCallbacks.notifyStart()
    }

    /**
     * 刷新预渲染配置
     */
    fun refreshPrerenderConfig() {
        // Nothing happens before init has set application.
        application ?: return
        application?.let { loadPrerenderConfigIfNeed(application = it) }
    }

    private fun loadPrerenderConfigIfNeed(application: Application) {
        // All state checks and changes here run on the main dispatcher, so configStatus is read
        // and written on one thread.
        GlobalScope.launch(Dispatchers.Main) {
            // A load already in flight is not started again.
            if (configStatus == 1) {
                return@launch
            }
            // A successful load is reused for 3 minutes (180000 ms). For example, a call 2 minutes
            // after success is skipped, while one 4 minutes after reloads. A failed load (status
            // 2) is retried on the next call.
            if (configStatus == 3 && System.currentTimeMillis() - configLoadTime < 3 * 60 * 1000) {
                return@launch
            }
            // The status is marked as loading before the request, so calls made in the meantime
            // return early.
            configStatus = 1
            // The load time is stamped even on failure, but it is only checked when the status is
            // 3.
            val requestCallback: (PrerenderConfig?) -> Unit = {
                configLoadTime = System.currentTimeMillis()
                configStatus = if (it == null) {
                    2
                } else {
                    3
                }

                it?.run {
                    // The new config replaces the old one before onPrepared, so callbacks see the
                    // new values.
                    WebPrerender.config = it

                    // 通知配置更新
                    WebPrerenderCallbacks.callbacks.forEach { cb ->
                        try {
                            cb.onPrepared()
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                        }
                    }
                    val disableDevice = it.isDisableDevice(application)
                    val openPreRender = it.getIsOpenPreRender()
                    val maxTemplatePoolSize = it.maxTemplatePoolSize()
                    // 打印上报
                    PrerenderLogger.logInfo(
                        "WebPrerender",
                        "set_prerender_config isOpenPreRender=$openPreRender isDisableDevice=$disableDevice maxTemplatePoolSize=$maxTemplatePoolSize"
                    )
                    // The feature is on only if the config opens prerendering, the device is not
                    // disabled, and the pool size is positive.
                    setEnable((openPreRender && disableDevice.not() && maxTemplatePoolSize > 0))

                    if (isEnabled()) {
                        templatePool.run {
                            // 同步模版池的大小
                            synchronized(lock) {
                                if (maxTemplatePoolSize > 0) {
                                    // The oldest entries are dropped until the pool fits. For
                                    // example, 5 sessions with a new maximum of 3 removes the
                                    // first two.
                                    while (maxTemplatePoolSize < pool.size) {
                                        pool.removeFirst()
                                    }
                                    this.maxPoolSize = maxTemplatePoolSize
                                }
                            }
                        }
                        idleJobQueue.run {
                            // When the parallelism changes, startNext is called at once so the
                            // queue can follow the new limit.
                            if (maxRunning != it.renderParallelism) {
                                maxRunning = it.renderParallelism
                                startNext()
                            }
                        }
                        // 移除不匹配的模版
                        removeTemplates { session ->
                            session.getPrerenderConfigMatch(it)
                        }
                        // 存在新增的模版，开起加载
                        GlobalScope.launch(Dispatchers.Main) {
                            // Permanent templates can be delayed by the configured number of
                            // seconds; no delay value means they start at once.
                            it.delayRenderSeconds?.also { sec ->
                                PrerenderLogger.logInfo("WebPrerender", "delay_render_permanent_template, delay=$sec")

                                delay(sec * 1000L)
                            }
                            it.preRenderList?.forEach { model ->
                                addTemplate(application, TemplateModel.TYPE_PERMANENT, model)
                            }
                            // 同步主动请求的预取请求
                            pendingScenePrerender.drainAll().forEach {
                                // configStatus is now 3, so replayed requests are matched against
                                // the config. An activity that was garbage collected comes back as
                                // null, and addTemplate then fails for the null context.
                                prerenderForScene(it.first.get(), it.second, null)
                            }
                        }
                    }
                }
            }

            /**
             * 加载预渲染配置
             */
            PrerenderRequest.loadPrerenderConfig(requestCallback)
        }
    }

    /**
     * 常驻模版不在线上配置中时返回 true
     */
    private fun PrerenderSession.getPrerenderConfigMatch(config: PrerenderConfig): Boolean {
        // This returns true only for a permanent session whose template has no equal in the new
        // preRenderList. A null list therefore removes every permanent session, and temporary
        // sessions are never matched.
        return type == TemplateModel.TYPE_PERMANENT && config.preRenderList?.filter {
            TemplateModel.areEqual(template, it)
        }.orEmpty().isEmpty()
    }

    /**
     * 转义后放入 javascript 单引号字符串
     */
    private fun escapeJsString(value: String): String {
        // Backslashes are escaped first, so the backslashes added by later replacements are not
        // doubled. For example, a'b becomes a\'b. Line breaks and U+2028/U+2029 are escaped so
        // they cannot end the string literal.
        return value.replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
    }
}
