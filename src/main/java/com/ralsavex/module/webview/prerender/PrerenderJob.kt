/*
 * Renders one template off-screen in a web container and waits for either the page's viewCreated
 * callback or a timeout, and only the first of the two takes effect. On success the container is
 * paused, stopped and stored in the template pool. On failure the container is torn down and a
 * per-template failure count goes up. Below the limit, this same job is requeued after one second;
 * at the limit the template goes into the black pool, and a full black pool turns prerendering
 * off. The flags timedOut and loaded are shared by the JS callback, the timeout coroutine and the
 * failure handler, and they are reset before a retry.
 */
package com.ralsavex.module.webview.prerender

import android.content.Context
import android.content.MutableContextWrapper
import android.os.SystemClock
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.annotation.MainThread
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.webview.prerender.BoundedPool
import app.webview.prerender.NoOpWebHost
import app.webview.prerender.PrerenderSession
import app.webview.prerender.PrerenderTask
import app.webview.prerender.PrerenderTracer
import app.webview.prerender.PrerenderWebViewClient
import app.common.lego.trace.TraceUtil
import org.json.JSONObject
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 预渲染任务的执行体
 *
 * 创建Web容器并加载模板渲染地址，等待H5回调viewCreated：
 * 成功则放入模版池；超时或出错则销毁容器，记录失败次数并重试，
 * 失败次数达到上限后加入黑名单。
 *
 * @param applicationContext 用于创建Context以及WebView的Context
 * @param queue 任务队列，用于在失败后重新将任务放入队列
 * @param sceneId 预渲染场景的sceneid
 * @param templateModel 该次预渲染任务的业务信息
 * @param templatePool 成功的预渲染 WebView 的存货池子
 * @param templateBlackPool 渲染失败次数达到上限之后，添加到黑名单池子
 * @param failCountPool 渲染失败次数记录池
 * @param timeoutMillis 预渲染的超时时间
 * @param maxFailCount 该模板能够尝试渲染的最大次数
 * @param maxBlackPoolSize 黑名单池子的最大容量
 */
internal class PrerenderJob(
    private val applicationContext: Context,
    private val queue: IdleJobQueue,
    private val sceneId: Int,
    private val templateModel: TemplateModel,
    private val templatePool: TemplatePool,
    private val templateBlackPool: BoundedPool<PrerenderTask>,
    private val failCountPool: BoundedPool<PrerenderTask>,
    private val timeoutMillis: Long,
    private val maxFailCount: Int,
    private val maxBlackPoolSize: Int
) {

    /**
     * 该任务的日志标识，带纳秒时间戳以区分任务
     */
    private val logTag = "WebPrerender#PrerenderJob#${SystemClock.elapsedRealtimeNanos()}"

    /**
     * 预渲染开始的系统毫秒数
     */
    private var renderStartMillis: Long = 0L

    /**
     * 预渲染总体开始的毫秒数
     */
    internal var totalStartMillis: Long = 0L

    /**
     * 页面预渲染超时的job
     */
    private var timeoutJob: Job? = null

    /**
     * 是否超时，控制本job只有超时或渲染成功接一个
     */
    private val timedOut = AtomicBoolean(false)

    /**
     * 是否已结束（成功或失败），控制本job只有超时或渲染成功接一个
     */
    private val loaded = AtomicBoolean(false)

    /**
     * 执行当前任务
     */
    suspend fun run(onComplete: () -> Unit) {
        PrerenderLogger.log(
            tag = logTag,
            msg = "prerender_job_start, template=$templateModel timeoutMillis=$timeoutMillis templateFailMaxCount=$maxFailCount templateBlackPoolMaxCount=$maxBlackPoolSize"
        )
        // renderStartMillis is reset on every attempt, including retries. totalStartMillis is
        // never assigned here, so totals depend on whoever sets that internal field.
        renderStartMillis = System.currentTimeMillis()
        //设置WebView的Context
        val context = MutableContextWrapper(applicationContext)
        //创建WebContainer
        val webContainer = WebContainerLayout(context)
        // The container gets full-size layout params while still detached, so it has layout
        // parameters before a WebView is attached to it.
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webContainer.layoutParams = layoutParams
        //挂起1毫秒后再继续
        delay(1L)

        /*
         * 供 H5 调用的 JS 接口，以 zzPreRender 名称注入
         */
        val prerenderJsInterface = object {
            // Only methods with this annotation are visible to page scripts. The WebView calls
            // them off the main thread, which is why the body hops to Dispatchers.Main.
            @JavascriptInterface
            fun viewCreated(resultUrl: String?) {
                //切到主线程处理
                GlobalScope.launch(Dispatchers.Main) {
                    //取消预渲染超时的执行
                    val temp = timeoutJob
                    // The pending timeout is cancelled only if it is still running. Once it has
                    // fired, timedOut is already true and the check below rejects this callback.
                    if (temp != null && !temp.isCompleted && !temp.isCancelled) {
                        PrerenderLogger.log(
                            tag = logTag,
                            msg = "prerender_cancel_timeout_job, template=$templateModel"
                        )
                        temp.cancel()
                    }
                    timeoutJob = null
                    // A late callback after the timeout is dropped, because the timeout already
                    // ran the failure path and destroyed the container.
                    if (timedOut.get()) {
                        //已超时，忽略本次回调
                        PrerenderLogger.e(
                            tag = logTag,
                            msg = "prerender_viewCreated_timeout, resultUrl=$resultUrl"
                        )
                        return@launch
                    }
                    // loaded is true after an earlier success or after failure handling, so a
                    // second viewCreated for the same attempt is ignored.
                    if (loaded.get()) {
                        //不应该重复调用才对
                        PrerenderLogger.e(
                            tag = logTag,
                            msg = "prerender_viewCreated_duplicated, resultUrl=$resultUrl"
                        )
                        return@launch
                    }
                    PrerenderLogger.log(
                        tag = logTag,
                        msg = "prerender_viewCreated, resultUrl=$resultUrl"
                    )
                    // The URL constructor throws for a null string or one with no known protocol,
                    // such as a bare path. runCatching turns that into a failure, and the attempt
                    // is then treated like a render error.
                    val isUrlValid = runCatching { URL(resultUrl) }.isSuccess
                    if (!isUrlValid) {
                        onPrerenderFailed(
                            webContainer = webContainer,
                            message = "resultUrl不合法:$resultUrl",
                            onComplete = onComplete
                        )
                        return@launch
                    }
                    // onComplete runs before any pooling work, so the caller is released even if
                    // the steps below end up destroying the container.
                    onComplete.invoke()
                    val renderCompleteMillis = System.currentTimeMillis()
                    // Render time is measured from this attempt's start. For example, a start at
                    // 1000 and completion at 1450 gives 450 ms.
                    val renderTimeCostMs = renderCompleteMillis - renderStartMillis
                    val totalTimeCostMs = renderCompleteMillis - totalStartMillis
                    PrerenderLogger.log(
                        tag = logTag,
                        msg = "prerender_completed, template=$templateModel renderTime=$renderTimeCostMs totalTime=$totalTimeCostMs"
                    )
                    //打印渲染日志
                    val logMap = mapOf(
                        "originalUrl" to templateModel.templateOriginalUrl,
                        "renderTimeCostMs" to renderTimeCostMs.toString(),
                        "totalTimeCostMs" to totalTimeCostMs.toString()
                    )
                    PrerenderLogger.log(
                        tag = "WebPrerender#Trace",
                        msg = "trace, actionType=renderTime params=$logMap"
                    )
                    // The trace is sent only when the application reference is available. The log
                    // line above is written in either case.
                    val appContext = WebPrerender.application?.applicationContext
                    appContext?.let {
                        TraceUtil.traceWithMap(it, "PreRender", "renderTime", logMap)
                    }
                    // Setting loaded here, after a valid result, makes a later timeout tick skip
                    // the failure path.
                    loaded.set(true)
                    //渲染成功 移除这个模板的渲染失败记录
                    val failRecords = failCountPool.filterItems { it.template == templateModel }
                    failRecords.forEach { failCountPool.removeItem(it) }
                    // If prerendering was switched off while the page rendered, the container is
                    // destroyed instead of pooled, and no session is created.
                    if (!WebPrerender.isEnabled()) {
                        //预渲染已关闭，销毁web容器
                        webContainer.takeIf { it.attachedHost }?.runCatching {
                            //按生命周期状态序号依次回退，最终销毁
                            when (webContainer.getLifecycleState().ordinal) {
                                // The branch taken depends on the current lifecycle ordinal, and
                                // each one calls the remaining pause, stop and destroy steps in
                                // order. Ordinals above 4 do nothing. Containers without an
                                // attached host are skipped, and runCatching swallows any
                                // exception from these calls.
                                0 -> {
                                    webContainer.onDestroy()
                                }
                                1 -> {
                                    webContainer.onStop()
                                    webContainer.onDestroy()
                                }
                                2 -> {
                                    webContainer.onPause()
                                    webContainer.onStop()
                                    webContainer.onDestroy()
                                }
                                3 -> {
                                    webContainer.onStop()
                                    webContainer.onDestroy()
                                }
                                4 -> {
                                    webContainer.onDestroy()
                                }
                                else -> {}
                            }
                        }
                        return@launch
                    }

                    // The session holds the live container plus the attempt's start and completion
                    // times, taken from the same clock as the render time.
                    val task = PrerenderSession(
                        type = sceneId,
                        template = templateModel,
                        layout = webContainer,
                        startTime = renderStartMillis,
                        endTime = renderCompleteMillis
                    )
                    //添加到模版池子
                    val success = templatePool.addEvicting(task)
                    // A false result means the session was not stored. The container is then
                    // reported and destroyed rather than leaked.
                    if (success) {
                        //模版池里面成功添加,要执行一次预渲染的生命周期
                        PrerenderLogger.log(
                            tag = logTag,
                            msg = "prerender_completed_add_template_success, template=$templateModel"
                        )
                        // The pooled container is paused and stopped so it sits idle until it is
                        // taken from the pool. Listeners are notified only after that.
                        webContainer.onPause()
                        webContainer.onStop()
                        WebPrerenderCallbacks.notifyStart()
                    } else {
                        //池子满了，上报一下
                        PrerenderLogger.e(
                            tag = logTag,
                            msg = "prerender_completed_add_template_fail, template=$templateModel"
                        )
                        // A pool rejection is reported with the same timing values as a normal
                        // completion, and the error text marks the pool as lacking capacity.
                        PrerenderTracer.reportRenderException(
                            originalUrl = templateModel.templateOriginalUrl,
                            renderTimeCostMs = renderTimeCostMs,
                            totalTimeCostMs = totalTimeCostMs,
                            error = "模版池容量不足"
                        )
                        // This uses the same ordinal-driven teardown as above, because a rejected
                        // container is still attached and running.
                        webContainer.takeIf { it.attachedHost }?.runCatching {
                            //按生命周期状态序号依次回退，最终销毁
                            when (webContainer.getLifecycleState().ordinal) {
                                0 -> {
                                    webContainer.onDestroy()
                                }
                                1 -> {
                                    webContainer.onStop()
                                    webContainer.onDestroy()
                                }
                                2 -> {
                                    webContainer.onPause()
                                    webContainer.onStop()
                                    webContainer.onDestroy()
                                }
                                3 -> {
                                    webContainer.onStop()
                                    webContainer.onDestroy()
                                }
                                4 -> {
                                    webContainer.onDestroy()
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }

        // The container is attached to a host that does nothing, using the preloaded WebView
        // creator and the prerender client.
        webContainer.attachHost(
            host = NoOpWebHost(),
            arguments = null,
            webViewCreator = WebPrerender.preloadedWebView,
            webViewClient = PrerenderWebViewClient()
        )
        // If attach did not leave a host attached, the attempt fails right away, before any
        // lifecycle call or timeout is set up.
        if (!webContainer.attachedHost) {
            onPrerenderFailed(
                webContainer = webContainer,
                message = "Web容器attach失败",
                onComplete = onComplete
            )
            return
        }
        //挂起1毫秒后再继续
        delay(1L)
        // The container is moved through create, start and resume before loading, so the page
        // renders as if it were in the foreground.
        webContainer.onCreate()
        webContainer.onStart()
        webContainer.onResume()
        // The bridge is added before loadUrl because an injected interface only appears on the
        // next page load. If webView is null, no callback can arrive, and only the timeout can end
        // the attempt.
        webContainer.webView?.addJavascriptInterface(prerenderJsInterface, "zzPreRender")
        //加载模板渲染地址
        val finalRenderUrl = templateModel.templateRenderUrl
        PrerenderLogger.log(
            tag = logTag,
            msg = "prerender_load_url, url=$finalRenderUrl"
        )
        // Loading the render URL starts the page that is expected to call zzPreRender.viewCreated.
        webContainer.bindArgumentsLoadUrl(finalRenderUrl, null, false)

        //设置预渲染超时
        timeoutJob = GlobalScope.launch(Dispatchers.Main) {
            // The timeout window starts after the load call. For example, with timeoutMillis of
            // 5000 and no callback, the failure path runs five seconds later.
            delay(timeoutMillis)
            // timedOut is set even after a success, so any later viewCreated for this attempt is
            // rejected.
            timedOut.set(true)
            if (!loaded.get()) {
                //如果预渲染超时，不加入模版池
                PrerenderLogger.e(
                    tag = logTag,
                    msg = "prerender_timeout, renderUrl=${templateModel.templateRenderUrl}"
                )
                onPrerenderFailed(
                    webContainer = webContainer,
                    message = "渲染超时",
                    onComplete = onComplete
                )
            }
            //无论是否渲染成功，都清空超时任务
            timeoutJob = null
        }
    }

    /**
     * 预渲染失败处理：销毁web容器，记录失败次数，重试或加入黑名单
     */
    @MainThread
    private fun onPrerenderFailed(
        webContainer: WebContainerLayout,
        message: String,
        onComplete: () -> Unit
    ) {
        // onComplete and loaded are set first, so the caller proceeds and any callback for this
        // attempt is ignored from here on.
        onComplete.invoke()
        loaded.set(true)
        //对web容器执行destroy
        webContainer.takeIf { it.attachedHost }?.runCatching {
            //按生命周期状态序号依次回退，最终销毁
            when (webContainer.getLifecycleState().ordinal) {
                // The teardown mirrors the success path: from the current ordinal, the container
                // runs any remaining pause and stop steps and then destroy. Failures thrown inside
                // are swallowed.
                0 -> {
                    webContainer.onDestroy()
                }
                1 -> {
                    webContainer.onStop()
                    webContainer.onDestroy()
                }
                2 -> {
                    webContainer.onPause()
                    webContainer.onStop()
                    webContainer.onDestroy()
                }
                3 -> {
                    webContainer.onStop()
                    webContainer.onDestroy()
                }
                4 -> {
                    webContainer.onDestroy()
                }
                else -> {}
            }
        }
        // When prerendering is disabled, a failure is only logged. There is no report, no failure
        // count, no retry and no blacklisting.
        if (!WebPrerender.isEnabled()) {
            //目前开关是关闭预渲染
            PrerenderLogger.e(
                tag = logTag,
                msg = "prerender_failed, prerender disabled, template=${templateModel}"
            )
            return
        } else {
            // Failure times use this attempt's start, so a retry reports its own render time while
            // the total keeps growing from totalStartMillis.
            val failMoment = System.currentTimeMillis()
            PrerenderTracer.reportRenderException(
                originalUrl = templateModel.templateOriginalUrl,
                renderTimeCostMs = failMoment - renderStartMillis,
                totalTimeCostMs = failMoment - totalStartMillis,
                error = message
            )
            //没有可更新对象就添加一个
            val task = failCountPool.filterItems { it.template == templateModel }.firstOrNull()
                ?: PrerenderTask(template = templateModel).apply { failCountPool.addEvicting(this) }
            // The record lives in failCountPool across attempts, so retryCount counts consecutive
            // failures of this template until a success clears it.
            task.retryCount++
            PrerenderLogger.e(
                tag = logTag,
                msg = "prerender_failed, template=$templateModel count=${task.retryCount} message=$message"
            )
            // For example, with maxFailCount of 3, the first and second failures retry and the
            // third goes to blacklisting. A value of 1 or less never retries.
            if (task.retryCount < maxFailCount) {
                // The same job instance is requeued after one second. Both flags are reset first
                // so the next run starts from a fresh state.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(1000)
                    //两个原子类重置
                    timedOut.set(false)
                    loaded.set(false)
                    queue.enqueue(templateModel, this@PrerenderJob)
                    PrerenderLogger.log(
                        tag = logTag,
                        msg = "prerender_retry, template=$templateModel"
                    )
                }
            } else {
                //超过限制加入黑名单
                PrerenderTracer.trackEvent(
                    actionType = "pullIntoBlacklist",
                    params = mapOf(
                        "originalUrl" to templateModel.templateOriginalUrl
                    )
                )
                // A template already in the black pool is not added again, so notifyEnd fires only
                // for a new entry.
                if (templateBlackPool.filterItems(IsExistTemplateFilter(templateModel)).isEmpty()) {
                    PrerenderLogger.log(
                        tag = logTag,
                        msg = "prerender_in_black_pool, template=$templateModel"
                    )
                    templateBlackPool.addEvicting(task)
                    WebPrerenderCallbacks.notifyEnd()
                }
                // This size check runs on every blacklist-level failure, even when nothing new was
                // added. Once the size reaches the limit, prerendering is switched off for
                // everyone.
                if (templateBlackPool.getSize() >= maxBlackPoolSize) {
                    PrerenderLogger.log(
                        tag = logTag,
                        msg = "disable_prerender, blackPoolSize=${templateBlackPool.getSize()}"
                    )
                    // A predicate that always returns true gives a snapshot of every black-pool
                    // entry for the report.
                    val blackList = templateBlackPool.filterItems { true }
                    val json = JSONObject()
                    blackList.forEach {
                        // Entries are keyed by original URL with their failure count, so two
                        // entries with the same URL keep only the last count.
                        json.put(it.template.templateOriginalUrl, it.retryCount.toString())
                    }
                    PrerenderTracer.trackEvent(
                        actionType = "failBackClose",
                        params = mapOf(
                            "map" to json.toString()
                        )
                    )
                    //关闭WebPreRender功能
                    WebPrerender.setEnable(false)
                }
            }
        }
    }
}
