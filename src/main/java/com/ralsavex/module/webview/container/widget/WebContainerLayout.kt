/*
 * Hosts a WebView inside an inflated layout with title bars, a progress bar, a skeleton
 * placeholder and an error widget, and connects it to the JavaScript bridge layer. attachHost must
 * run first: it creates the WebView once, installs the client wrappers and checkers, builds the
 * bridge manager from the shared registry, and subscribes to the host's lifecycle. Lifecycle
 * events, window attachment and visibility changes then update lifecycleEvent and are forwarded to
 * the bridge manager and the WebView. URL loads go through one cancellable coroutine, so a newer
 * load replaces a pending one. Native-to-page calls are sent as javascript: URLs through
 * evaluateJavascript.
 */
package com.ralsavex.module.webview.container.widget

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.annotation.RestrictTo
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import androidx.webkit.WebViewRenderProcess
import androidx.webkit.WebViewRenderProcessClient
import app.webview.ability2.JsBridgeManager
import app.webview.ability2.collectAbilityMethods
import app.webview.ability2.instantiateAbilities
import app.webview.ability2.JsContainer
import app.webview.ability2.WebPageHost
import webview.delegate.ChromeClientDelegate
import app.webcontainer.client.ContainerChromeClient
import app.webcontainer.client.ContainerWebViewClient
import webview.delegate.WebClientDelegate
import webview.delegate.WebViewCallbackAdapter
import app.webview.misc.listeners.ExternalDownloadListener
import app.webview.misc.listeners.ForbiddenPageHandler
import app.webview.misc.listeners.HistoryNavigator
import app.webview.misc.listeners.JsonUtils
import app.webview.misc.listeners.CloseWebPageListener
import app.webview.misc.listeners.OpenMarketListener
import app.webview.container.listeners.ContainerCloseClickListener
import app.webview.container.listeners.ContainerBackClickListener
import app.webview.container.listeners.ContainerLongClickListener
import app.webview.container.listeners.DialogParams
import app.webview.container.listeners.DialogTitleBar
import app.webview.container.listeners.ErrorWidgetCallback
import app.webview.container.listeners.WebContainerHost
import app.webview.container.listeners.ViewFactory
import webview.container.bridge.WebContainerBridgeManager
import app.util3.AppUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.IJSMethodParam
import com.ralsavex.module.webview.container.buz.bridge.InterfaceCallbackState
import com.ralsavex.module.webview.container.buz.bridge.protocol.AbsJsBridge
import com.ralsavex.module.webview.container.buz.feconf.FeConfigManager
import com.ralsavex.module.webview.container.buz.whitelist.WhiteListManager
import com.ralsavex.module.webview.container.helper.IframeChecker
import com.ralsavex.module.webview.container.helper.LoadSucceedChecker
import com.ralsavex.module.webview.container.helper.WebFileChooseHelper
import com.ralsavex.module.webview.container.helper.WebLifecycleMonitor
import com.ralsavex.module.webview.lib.webcontainer.R
import com.ralsavex.module.zzwebresource.ability.skeleton.widget.SkeletonView
import com.welbelix.supermancall.features.main.NestedScrollWebView
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Container view that owns at most one live WebView at a time. It implements JsContainer so
 * bridges can call back into the page, and LifecycleEventObserver so it can follow a host fragment
 * or activity.
 */
@NBSInstrumented
class WebContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedConstraintLayout(context, attrs, defStyleAttr), JsContainer, LifecycleEventObserver {
    /// <editor-fold defaultstate="collapsed" desc="属性变量">
    @get:JvmName("uniqueIdValue")
    val uniqueId: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UUID.randomUUID().toString() }

    /**
     * Fragment lifecycle registered in setUpWebView. It is kept so this view and both checkers can
     * be unregistered before a re-registration and in onDestroy. It stays null for hosts without a
     * fragment.
     */
    private var lifecycle: Lifecycle? = null

    /**
     * Gate read by setProgressVisible. While it is false the progress bar stays GONE, whatever
     * visibility is requested.
     */
    private var progressEnabled = true

    /**
     * Read after a successful history step in onBackPressed to decide whether the close buttons
     * are shown again.
     */
    private var needHiddenCloseBtn: Boolean = false

    /**
     * Created lazily on first access and exposed to Java through the marksValue getter and
     * getMarks.
     */
    @get:JvmName("marksValue")
    val marks by lazy { mutableSetOf<String>() }

    /**
     * Holds the activity-result and permission continuations keyed by request code.
     * onActivityResult and onRequestPermissionsResult resume and remove them.
     */
    internal val webFileChooseHelper by lazy { WebFileChooseHelper(this) }

    /**
     * The in-flight load coroutine. It is cancelled before every new load, by onBackPressed while
     * it is active, and in onDestroy.
     */
    private var loadJob: Job? = null
    /**
     * In the shown code this is only ever set to true, and only the deprecated getter reads it.
     */
    private var canSlideBack = true
    /**
     * Filled by pageLoadObserver with the URL of the first page whose icon arrives.
     */
    @JvmField
    var initialUrlForDebug: String? = null
    /**
     * Wall-clock milliseconds taken when the view is constructed. injectWebViewInitTimestamp
     * copies this value into the page.
     */
    @JvmField
    val initializeStartTime: Long = System.currentTimeMillis()
    /**
     * One-shot observer. It records the URL of each icon callback and unregisters itself after the
     * first non-empty URL, so later pages do not overwrite initialUrlForDebug.
     */
    private val pageLoadObserver: WebViewCallbackAdapter = object : WebViewCallbackAdapter() {
        override fun onPageIconReceived(view: WebView?, url: String?, icon: Bitmap?) {
            initialUrlForDebug = url
            if (!url.isNullOrEmpty()) {
                webViewClientWrapper.removeObserver(this)
            }
        }
    }
    /**
     * The visibility last reported to the bridge manager. checkVisibleChange compares against it
     * so that only transitions are reported.
     */
    private var visibleToUser = false
    /**
     * Makes onCreate run its body at most once per instance.
     */
    private var created: Boolean = false
    /**
     * True once a WebView has been set up for a host. While it is false, setUpWebView creates the
     * WebView, applies settings and builds the bridges. reloadForRenderGone clears it on purpose
     * to force a fresh WebView.
     */
    @JvmField
    var attachedHost = false
    /**
     * The last lifecycle event this view handled. ON_ANY means none has arrived yet.
     * checkVisibleChange treats only ON_RESUME as visible.
     */
    private var lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_ANY

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getLifecycleState() = this.lifecycleEvent

    /**
     * Exposes the attached host to bridge code through the JsContainer interface.
     */
    override val jsContainerHost: WebPageHost? get() = host

    /**
     * 用来代理url加载流程中的回调，内部初始化及使用此实例
     */
    private val webChromeClientWrapper by lazy { ContainerChromeClient(this) }

    /**
     * 用来代理url加载流程中的回调，内部初始化及使用此实例
     */
    private val webViewClientWrapper by lazy { ContainerWebViewClient(this) }

    /**
     * Registered both as a WebView-client observer and as a lifecycle observer in setUpWebView,
     * and removed from both in onDestroy.
     */
    private val iframeChecker by lazy { IframeChecker(IframeCheckerCallback(this)) }
    private val loadSucceedChecker by lazy { LoadSucceedChecker(this) }

    /**
     * Attached to the WebView only when WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE is supported.
     */
    private val webViewRenderProcessClient by lazy {
        object : WebViewRenderProcessClient() {
            override fun onRenderProcessUnresponsive(view: WebView, renderer: WebViewRenderProcess?) {
            }

            override fun onRenderProcessResponsive(view: WebView, renderer: WebViewRenderProcess?) {
            }
        }
    }
    /**
     * Both listener properties build a new listener object on every read. Each
     * addOn...ClickListener call therefore registers its own instance.
     */
    private val onBackClickListener: View.OnClickListener get() = ContainerCloseClickListener(this)
    private val onCloseClickListener: View.OnClickListener get() = ContainerBackClickListener(this)

    /**
     * Set on every attachHost call. permissionCheckAndInterceptUrl does nothing while this is
     * null.
     */
    @JvmField
    var host: WebContainerHost? = null
    @JvmField
    var webView: WebView? = null
    @JvmField
    var titleBar: WebTitleBar? = null
    @JvmField
    var innerTitleBar: WebInnerTitleBar? = null
    @JvmField
    var outerTitleBar: DialogTitleBar? = null
    @JvmField
    var skeletonView: SkeletonView? = null
    @JvmField
    var progressBar: ProgressBar? = null
    @JvmField
    var bridgeManager: WebContainerBridgeManager? = null
    /**
     * Remembered so that reloadForRenderGone can build the replacement WebView with the same
     * factory.
     */
    private var webViewCreator: ViewFactory<WebView>? = null

    /// </editor-fold>
    /// <editor-fold defaultstate="collapsed" desc="生命周期和回调相关函数">
    init {
        this.progressEnabled = true
        this.canSlideBack = true
        // The inflated layout supplies every id looked up later: progress, skeleton, titlebar,
        // inner_titlebar, webview_container and error_widget.
        LayoutInflater.from(context).inflate(R.layout.webcontainer_layout_container, this)
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        // No event has been handled at construction, so checkVisibleChange cannot report visible
        // until ON_RESUME arrives.
        this.lifecycleEvent = Lifecycle.Event.ON_ANY
    }

    /**
     * Binds this container to a host and prepares the WebView. It returns true on success. On
     * failure it returns false after logging, and may show a blocking dialog. In debuggable builds
     * the failure is rethrown instead. It can be called again: later calls reuse the views and
     * WebView because attachedHost is already true.
     */
    fun attachHost(
        host: WebContainerHost,
        arguments: Bundle?,
        webViewCreator: ViewFactory<WebView>? = null,
        webViewClient: WebClientDelegate? = null,
        webChromeClient: ChromeClientDelegate? = null,
        showErrorDialog: Boolean = true
    ): Boolean {
        this.host = host
        try {
            val hostActivity = host.getHostActivity()
            if (hostActivity != null) {
                // When the view was inflated with a MutableContextWrapper, its base is pointed at
                // the host activity. Context calls made through this layout then reach the current
                // activity.
                val contextWrapper = context as? MutableContextWrapper
                if (contextWrapper != null && contextWrapper.baseContext != hostActivity) {
                    contextWrapper.setBaseContext(hostActivity)
                }
            }
            // View lookups and title-bar wiring happen only on the first successful attach, so
            // listeners are not added twice.
            if (!attachedHost) {
                progressBar = findViewById(R.id.progress)
                skeletonView = findViewById(R.id.skeleton)
                initTitleBars()
            }
            setUpWebView(webViewCreator, webViewClient, webChromeClient)
            // Set only after setUpWebView, so that on the first call setUpWebView still sees false
            // and creates the WebView and bridges.
            attachedHost = true
            // The container follows its host's lifecycle (onStateChanged), and with it its abilities.
            (host.getHostFragment() ?: host.getHostActivity())?.lifecycle?.addObserver(this)
        } catch (e: Throwable) {
            // Reset so that a later attachHost retries the full creation path.
            attachedHost = false
            if (WebContainer.debuggable) {
                throw e
            }
            WebContainer.getBridge().logger.error("WebContainer_WV-WebContainerLayout", e)
            // Records the failure type and message for monitoring before any UI is shown.
            WebContainer.getApmLogger().warn(
                "attachHostException",
                "type", e.javaClass.name,
                "exception", e.toString()
            )
            // The error dialog is shown only when the layout's own context is a FragmentActivity,
            // the caller allowed it, and the host has an activity.
            if (context is FragmentActivity && showErrorDialog) {
                if (host.getHostActivity() != null) {
                    val activity = host.getHostActivity()!!
                    val dialogParam = DialogParams<Any>()
                    dialogParam.title = activity.getString(R.string.webcontainer_tip)
                    dialogParam.message = "打开失败，请升级系统webview后重试"
                    dialogParam.setButtonTexts(
                        listOf(
                            activity.getString(R.string.webcontainer_cancel),
                            activity.getString(R.string.webcontainer_confirm)
                        )
                    )
                    // The left button closes the page; the right button opens the market through
                    // the host activity.
                    dialogParam.onLeftButtonClickListener = CloseWebPageListener(host)
                    dialogParam.onRightButtonClickListener = OpenMarketListener(activity, host)
                    val dialog = InternalCommonDialog(dialogParam)
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.webcontainer_base_dialog_theme)
                    // Not cancelable, so the user must pick one of the two buttons.
                    dialog.isCancelable = false
                    dialog.show(activity.supportFragmentManager, "LoadWebViewErrorDialog")
                }
            }
            return false
        }
        return true
    }

    /**
     * Looks up both title bars. When the global container config hides title bars, both are hidden
     * and their fields set to null, so later calls through titleBar or innerTitleBar are skipped.
     * Otherwise back and close listeners are wired, and the inner bar starts hidden.
     */
    private fun initTitleBars() {
        titleBar = findViewById(R.id.titlebar)
        innerTitleBar = findViewById(R.id.inner_titlebar)

        val container = WebContainer.container
        if (container != null && container.hideTitleBar) {
            titleBar?.setVisible(false)
            innerTitleBar?.setVisible(false)

            this.titleBar = null
            this.innerTitleBar = null
            return
        }
        titleBar?.addOnBackClickListener(onBackClickListener)
        innerTitleBar?.addOnBackClickListener(onBackClickListener)

        titleBar?.addOnCloseClickListener(onCloseClickListener)
        innerTitleBar?.addOnCloseClickListener(onCloseClickListener)

        innerTitleBar?.setVisible(false)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onCreate() {
        if (created) {
            return
        }
        created = true
        lifecycleEvent = Lifecycle.Event.ON_CREATE
        WebLifecycleMonitor.dispatchLifecycleEvent(this, Lifecycle.Event.ON_CREATE)
        bridgeManager?.onCreate()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onStart() {
        lifecycleEvent = Lifecycle.Event.ON_START
        WebLifecycleMonitor.dispatchLifecycleEvent(this, Lifecycle.Event.ON_START)
        bridgeManager?.onStart()
        // In debug builds the WebView is resumed and paused on start and stop instead of on resume
        // and pause. It keeps running while the host is started but paused.
        if (WebContainer.isDebug()) {
            webView?.onResume()
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onStop() {
        lifecycleEvent = Lifecycle.Event.ON_STOP
        WebLifecycleMonitor.dispatchLifecycleEvent(this, Lifecycle.Event.ON_STOP)
        bridgeManager?.onStop()
        if (WebContainer.isDebug()) {
            webView?.onPause()
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onResume() {
        lifecycleEvent = Lifecycle.Event.ON_RESUME
        WebLifecycleMonitor.dispatchLifecycleEvent(this, Lifecycle.Event.ON_RESUME)
        bridgeManager?.onResume()
        // In non-debug builds the WebView's own timers and JavaScript follow the resumed state.
        if (!WebContainer.isDebug()) {
            webView?.onResume()
        }
        // Runs after lifecycleEvent is updated, so the new state counts in the visibility
        // decision.
        checkVisibleChange()
    }

    /**
     * Reports visible only when the view is shown, the lifecycle event is ON_RESUME, and the view
     * is attached to a window. For example, a resumed, attached container whose parent becomes
     * GONE has isShown false. It reports false once and stays silent until all three conditions
     * hold again.
     */
    fun checkVisibleChange() {
        if (visibleToUser) {
            if (!isShown || lifecycleEvent != Lifecycle.Event.ON_RESUME || !isAttachedToWindow) {
                visibleToUser = false
                bridgeManager?.onVisibleChanged(false)
            }
        } else {
            if (isShown && lifecycleEvent == Lifecycle.Event.ON_RESUME && isAttachedToWindow) {
                visibleToUser = true
                bridgeManager?.onVisibleChanged(true)
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onPause() {
        lifecycleEvent = Lifecycle.Event.ON_PAUSE
        WebLifecycleMonitor.dispatchLifecycleEvent(this, Lifecycle.Event.ON_PAUSE)
        bridgeManager?.onPause()
        if (!WebContainer.isDebug()) {
            webView?.onPause()
        }
        checkVisibleChange()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onDestroy() {
        lifecycleEvent = Lifecycle.Event.ON_DESTROY
        WebLifecycleMonitor.dispatchLifecycleEvent(this, Lifecycle.Event.ON_DESTROY)
        lifecycle?.let {
            it.removeObserver(this)
            it.removeObserver(iframeChecker)
            it.removeObserver(loadSucceedChecker)
        }
        bridgeManager?.onDestroy()
        webView?.let {
            it.stopLoading()
            // Replaces the current document so the page is unloaded before destroy.
            it.loadUrl("about:blank")
            it.onPause()
            it.destroyDrawingCache()
            it.destroy()
        }
        loadJob?.cancel()
        loadJob = null

        webViewClientWrapper.removeObserver(iframeChecker)
        webViewClientWrapper.removeObserver(loadSucceedChecker)
    }

    /**
     * Called for visibility changes of this view or an ancestor, which can change isShown.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        checkVisibleChange()
    }

    /**
     * Runs after super so the attached state is updated before visibility is re-evaluated and the
     * bridges are told.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkVisibleChange()
        bridgeManager?.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        checkVisibleChange()
        bridgeManager?.onDetachedFromWindow()
    }

    /**
     * Maps host lifecycle events onto the matching container methods. ON_ANY is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate()
            Lifecycle.Event.ON_START -> onStart()
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_STOP -> onStop()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {}
        }
    }

    /**
     * A result matching a pending file-chooser request resumes that continuation with the result
     * code and data, then drops it. The bridge manager receives every result, matched or not.
     */
    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        // 文件选择回调
        val helper = webFileChooseHelper
        val continuation = helper.activityResultContinuations[requestCode]
        if (continuation != null) {
            continuation.resume(Pair(responseCode, data))
            helper.activityResultContinuations.remove(requestCode)
        }
        // 桥接回调
        bridgeManager?.onActivityResult(requestCode, responseCode, data)
    }

    /**
     * Whether permission was granted is recomputed with checkSelfPermission against the host
     * activity rather than read from grantResults. Any exception, such as a missing activity,
     * leaves granted false. An empty permissions array yields true, because all on an empty list
     * is true. The bridges are always notified afterwards.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 文件选择回调
        val helper = webFileChooseHelper
        val continuation = helper.permissionContinuations[requestCode]
        if (continuation != null) {
            var granted = false
            try {
                granted = permissions.toList().all { permission ->
                    val hostActivity = helper.containerLayout.getHost()?.getHostActivity()
                    ContextCompat.checkSelfPermission(hostActivity!!, permission) == PackageManager.PERMISSION_GRANTED
                }
            } catch (e: Throwable) {
                WebContainer.getBridge().logger.error("WebFileChooser", e)
            }
            continuation.resume(granted)
            helper.permissionContinuations.remove(requestCode)
        }
        // 桥接回调
        bridgeManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?, reload: Boolean) {
        // Logs the last bound URL, and whether the renderer crashed and its priority. Each missing
        // value is logged as an empty string or "null".
        WebContainer.getApmLogger().infoWithParams(
            "onRenderProcessGone",
            "url", bridgeManager?.lastBindUrl ?: "",
            "didCrash", detail?.didCrash()?.toString() ?: "null",
            "rendererPriorityAtExit", detail?.rendererPriorityAtExit()?.toString() ?: "null"
        )
        // With a null view nothing is rebuilt or shown; only the log entry remains.
        if (view != null) {
            if (reload) {
                reloadForRenderGone(view)
            } else {
                showRenderProcessGoneDialog(view)
            }
        }
    }

    /**
     * Shows the error widget with a retry callback. When a lifecycle owner can be found,
     * whenResumed delays the widget until the owner is resumed, so it never appears over a
     * backgrounded page. Without one it is shown immediately.
     */
    private fun showRenderProcessGoneDialog(view: WebView) {
        val errorWidget: WebViewErrorWidget = findViewById(R.id.error_widget)
        errorWidget.setErrorMessage("抱歉！系统服务出现异常，导致当前页面无响应，请尝试点击下面的\"重新加载页面\"按钮，或者关闭当前页面再重新打开。")
        errorWidget.setCallback(ErrorWidgetCallback(this, view, errorWidget))
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: host?.getHostFragment()?.viewLifecycleOwner
        if (lifecycleOwner != null) {
            lifecycleOwner.lifecycleScope.launch {
                lifecycleOwner.whenResumed { errorWidget.show() }
            }
        } else {
            errorWidget.show()
        }
    }

    /// </editor-fold>
    /// <editor-fold defaultstate="collapsed" desc="对外提供的方法">
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun recheckLoadSucceed() {
        // Restarts the load-success check against the current URL, but only when the checker is
        // enabled and has a WebView.
        val checker = loadSucceedChecker
        if (checker.enabled) {
            val checkedWebView = checker.container.getWebView()
            if (checkedWebView != null) {
                checker.startCheck(checker.container.url, checkedWebView)
            }
        }
    }

    fun loadDataWithBaseURL(
        url: String?,
        data: String?,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        // Each public load variant passes its own method code and runs its WebView call only after
        // the coroutine has checked the URL. A null data argument becomes an empty string.
        permissionCheckAndInterceptUrl(url, "3") { u ->
            webView?.loadDataWithBaseURL(u, data ?: "", mimeType, encoding, historyUrl)
        }
    }

    fun loadUrl(url: String?) {
        permissionCheckAndInterceptUrl(url, "0") { u ->
            webView?.loadUrl(u)
        }
    }

    fun loadUrl(url: String?, map: Map<String, String>?) {
        // Null headers are replaced with an empty map.
        permissionCheckAndInterceptUrl(url, "4") { u ->
            webView?.loadUrl(u, map ?: emptyMap())
        }
    }

    fun loadUrlNoChangeUrl(url: String?, additionalHttpHeaders: Map<String, String>?) {
        permissionCheckAndInterceptUrl(url, "2", true) { u ->
            webView?.loadUrl(u, additionalHttpHeaders ?: emptyMap())
        }
    }

    /**
     * Loads are silently dropped when there is no host or WebView, or when the host fragment is
     * detached or not added. With no host fragment, both comparisons see null and pass, so
     * activity hosts are not blocked. Any earlier pending load is cancelled. If loadUrl is called
     * twice while the first check is still suspended, only the second block runs.
     */
    private fun permissionCheckAndInterceptUrl(
        url: String?,
        method: String,
        checkPermission: Boolean = true,
        usePlaceHolder: Boolean = true,
        checkJumpUrlValid: Boolean = true,
        arguments: Bundle? = null,
        block: ((s: String) -> Unit)
    ) {
        val host = this.host ?: return
        val webView = this.webView ?: return
        if (host.getHostFragment()?.isDetached == true) {
            return
        }
        if (host.getHostFragment()?.isAdded == false) {
            return
        }
        loadJob?.cancel()
        // GlobalScope is not tied to any lifecycle, which is why onDestroy and onBackPressed
        // cancel loadJob explicitly. The body calls the top-level overload, which takes the
        // coroutine scope first and runs block with the final URL.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            // Whitelist check, skeleton, cookie sync and url params before the load
            // (WebContainerLayoutPermissionCheckAndInterceptUrl.kt).
            permissionCheckAndInterceptUrl(this, url, usePlaceHolder, host, method, webView, block, checkPermission, checkJumpUrlValid)
        }
    }

    /**
     * 调用js代码
     */
    override fun invokeJs(method: String?, state: InterfaceCallbackState, params: IJSMethodParam?) {
        // A null method name is logged and the call is dropped.
        if (method == null) {
            AppUtils.logWarn("WV-WebContainerLayout -> #invokeJsMethod# invokeName is null")
            return
        }

        val paramsMap = params?.publicParamsToMap()

        try {
            // 回调协议版本不是 1 时需要额外转义反斜杠
            val paramsJson = if (params != null && params.callbackProtocolVersion != 1) {
                // The JSON is inserted into a single-quoted JavaScript literal, so doubling each
                // backslash keeps escapes intact. For example, \" becomes \\", which the literal
                // turns back into \" for the page's JSON parser.
                JsonUtils.toJson(paramsMap).replace("\\", "\\\\")
            } else {
                JsonUtils.toJson(paramsMap)
            }

            val invokeName = "javascript:" + method + "("
            val stateCode = "'" + state.stateCode + "',"
            val requestParam = "'" + paramsJson + "'"
            val end = ")"
            // Example: method cb, state code 1 and params {"a":1} give
            // javascript:cb('1','{"a":1}').
            val js = invokeName + stateCode + requestParam + end

            AppUtils.isAvailable()
            // Errors from serialising or evaluating are logged, never thrown to the caller.
            webView?.evaluateJavascript(js) { }
        } catch (e: Throwable) {
            WebContainer.getBridge().logger.error("invokeJsMethod error", e)
        }
    }

    override fun sendResponse(requestUuid: String?, resultParams: IJSMethodParam?) {
        // The request id is used as the JavaScript function name, so the page receives its
        // response through the function registered under that id.
        invokeJs(requestUuid, InterfaceCallbackState.SUCCESS, resultParams)
    }

    override fun hasJsMethod(abilityMethodName: String): Boolean {
        // Returns false when no bridge manager exists yet.
        return bridgeManager?.containsAbilityMethod(abilityMethodName) == true
    }

    override fun injectScript(script: String?) {
        // Routed through invokeJs with SUCCESS and no params. The script text takes the place of
        // the method name.
        invokeJs(script, InterfaceCallbackState.SUCCESS, null)
    }

    fun injectWebViewInitTimestamp() {
        try {
            // Sets a window global to initializeStartTime, in epoch milliseconds, and logs it to
            // the page console.
            val script =
                "javascript:window._ZZ_WEBVIEW_CREATE_TIME_=$initializeStartTime;console.log('客户端注入WebView初始化时间：', window._ZZ_WEBVIEW_CREATE_TIME_);"
            AppUtils.isAvailable()
            webView?.evaluateJavascript(script) { }
        } catch (e: Throwable) {
            WebContainer.getBridge().logger.error("injectWebViewInitTimestamp error", e)
        }
    }

    /**
     * ERROR level makes Kotlin callers fail to compile. Java callers can still reach the getter.
     */
    @Deprecated(
        "请使用JsContainerHost#setSwipeCloseEnabled方法",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith("setSwipeCloseEnabled")
    )
    fun getCanSlideBack(): Boolean {
        return canSlideBack
    }

    /**
     * 返回按钮
     */
    fun onBackPressed(): Boolean {
        // Back handling has a fixed priority. A pending load is cancelled and the press consumed.
        // Next the bridges may intercept. Then WebView history is stepped back. Otherwise false is
        // returned so the host handles the press. Any throwable, including a missing host, also
        // yields false.
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
            loadJob = null
            return true
        }
        if (bridgeManager?.onBackMayBeIntercept() == true) {
            return true
        }
        return try {
            val internalWebView = this.webView
            if (internalWebView != null && internalWebView.canGoBack()) {
                HistoryNavigator.navigateBack(host!!, internalWebView)
                // After stepping back in history, every existing title bar shows its close button
                // unless it was asked to stay hidden.
                titleBar?.setCloseBtnVisible(!needHiddenCloseBtn)
                innerTitleBar?.setCloseBtnVisible(!needHiddenCloseBtn)
                outerTitleBar?.setCloseBtnVisible(!needHiddenCloseBtn)
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Replaces a WebView whose renderer died. The URL and arguments are read before setUpWebView,
     * because that call builds a new bridge manager. attachedHost is cleared so a new WebView and
     * new bridges are created with the stored factory and delegates. The last URL is then
     * reloaded. On failure attachedHost stays false, and a toast and a log entry are produced.
     */
    fun reloadForRenderGone(view: WebView) {
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
        val currentUrl = bridgeManager?.lastBindUrl
        val lastArguments = bridgeManager?.lastBindArguments
        attachedHost = false
        try {
            setUpWebView(webViewCreator, webViewClientWrapper.listener, webChromeClientWrapper.listener)
            attachedHost = true
            bindArgumentsLoadUrl(currentUrl, lastArguments, true)
        } catch (e: Throwable) {
            WebContainer.getApmLogger().warn(
                "onRenderProcessGoneReloadError",
                "type", e.javaClass.name,
                "exception", e.toString()
            )
            WebContainer.getBridge().toaster.show("重新加载失败，请稍后重试!")
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun bindArgumentsLoadUrl(url: String?, arguments: Bundle?, shouldSetup: Boolean) {
        // shouldSetup becomes checkJumpUrlValid. The bridges receive the original URL and
        // arguments just before the checked URL is loaded.
        permissionCheckAndInterceptUrl(url, "6", checkJumpUrlValid = shouldSetup, arguments = arguments) { u ->
            bridgeManager?.onBindArguments(url, arguments)
            webView?.loadUrl(u)
        }
    }

    /**
     * Creates and configures the WebView when attachedHost is false. On every call it updates the
     * client delegates, adds the checkers and the page-load observer, and re-registers on the host
     * fragment's lifecycle. The first-time work covers settings, user agent, bridge instances, and
     * the whitelist and front-end config refresh.
     */
    fun setUpWebView(
        provider: ViewFactory<WebView>?,
        viewClient: WebClientDelegate?,
        chromeClient: ChromeClientDelegate?
    ) {
        this.webViewCreator = provider

        if (!attachedHost) {
            // A factory that returns null, or no factory at all, falls back to
            // NestedScrollWebView.
            var webView = provider?.create(context)
            if (webView == null) {
                webView = NestedScrollWebView(context)
            }
            this.webView = webView

            // Installing the renderer client is attempted only when the feature is supported, and
            // any error is ignored so setup continues.
            try {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE)) {
                    WebViewCompat.setWebViewRenderProcessClient(webView, webViewRenderProcessClient)
                }
            } catch (e: Throwable) {

            }
        }

        //设置代理
        webViewClientWrapper.listener = viewClient
        webChromeClientWrapper.listener = chromeClient
        webViewClientWrapper.addObserver(iframeChecker)
        webViewClientWrapper.addObserver(loadSucceedChecker)

        webView?.apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            //设置代理
            webChromeClient = webChromeClientWrapper
            // The client wrapper is installed through NBSWebLoadInstrument rather than by
            // assigning webViewClient directly.
            NBSWebLoadInstrument.setWebViewClient(this, webViewClientWrapper)

            setOnLongClickListener(ContainerLongClickListener(this@WebContainerLayout))
        }
        if (!attachedHost) {
            findViewById<FrameLayout>(R.id.webview_container).addView(webView)
            if (WebContainer.debuggable) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            webView?.settings?.apply {
                javaScriptEnabled = true
                // 在多媒体播放的时候，需要触发用户手势才能触发播放
                mediaPlaybackRequiresUserGesture = false

                // Without a container config, -1 is WebSettings.LOAD_DEFAULT.
                cacheMode = WebContainer.container?.cacheMode ?: -1
                //开启 DOM storage API 功能
                domStorageEnabled = true

                //将 WebView 调整到适合屏幕的大小
                useWideViewPort = true
                loadWithOverviewMode = true

                //设置混合模式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }

                // File access, file-URL access and universal file-URL access are all turned off.
                allowFileAccess = false
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                savePassword = false
                // From Android O, automatic image loading follows the container's enableHybrid
                // flag, which defaults to true. Older versions always load images.
                loadsImagesAutomatically = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WebContainer.container?.enableHybrid ?: true
                } else {
                    true
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
                // Keeps page text at 100% regardless of the system font scale.
                textZoom = 100
            }
            // Removes three named JavaScript interfaces if present. Any error is ignored.
            try {
                webView?.apply {
                    removeJavascriptInterface("searchBoxJavaBridge_")
                    removeJavascriptInterface("accessibility")
                    removeJavascriptInterface("accessibilityTraversal")
                }
            } catch (e: Throwable) {
            }

            webView?.let {
                it.setDownloadListener(ExternalDownloadListener(it))
            }

            webView?.settings?.apply {
                AppUtils.isAvailable()
                val originalUserAgent = userAgentString ?: ""
                // Each non-empty whitelist entry is appended after a space. A user agent "UA" with
                // entries ["a", "", "b"] becomes "UA a b".
                val userAgentBuilder = StringBuilder(originalUserAgent)
                WebContainer.getWhitelist().forEach {
                    if (!it.isNullOrEmpty()) {
                        userAgentBuilder.append(" ").append(it)
                    }
                }
                userAgentString = userAgentBuilder.toString()

                val userAgent = userAgentString ?: ""
                AppUtils.isAvailable()

                // ForbiddenPageHandler.cachedUserAgent is shared. Only a WebView configured while
                // it is still null stores its user agent and notifies the listener.
                if (ForbiddenPageHandler.cachedUserAgent == null) {
                    ForbiddenPageHandler.cachedUserAgent = userAgent
                    WebContainer.getBridge().userAgentListener.onUserAgentChanged(userAgent)
                }
            }
            WhiteListManager.instance.executeUpdate()
            FeConfigManager.loadConfig()
        }

        if (!attachedHost) {
            val registry = WebContainerBridgeManager.sharedRegistry
            val bridges = ArrayList<AbsJsBridge>()
            // Each registered bridge class is created through its no-argument constructor and
            // given freshly instantiated abilities. In release builds a bridge that fails is
            // logged and left out, so the others still work. In debuggable builds the error is
            // rethrown.
            for ((bridgeClass, methods) in registry.bridgeAbilities) {
                val bridge: AbsJsBridge? = try {
                    val instance = bridgeClass.java.newInstance() as AbsJsBridge
                    val abilityMethods = instantiateAbilities(methods)
                    instance.initBridge(context, this, abilityMethods, collectAbilityMethods(abilityMethods, this))
                    instance
                } catch (e: Throwable) {
                    if (WebContainer.debuggable) {
                        throw e
                    }
                    WebContainer.getBridge().logger.error("create bridge instance error", e)
                    null
                }
                if (bridge != null) {
                    bridges.add(bridge)
                }
            }
            // A new manager replaces any previous one, so bridge state does not carry over a
            // render-process reload.
            bridgeManager = WebContainerBridgeManager(this, bridges)
        }
        // Unregistering from the previously stored lifecycle first prevents duplicate
        // registrations when setUpWebView runs again. With no host fragment the new lifecycle is
        // null, so the checkers get no lifecycle events.
        lifecycle?.let {
            it.removeObserver(this@WebContainerLayout)
            it.removeObserver(iframeChecker)
            it.removeObserver(loadSucceedChecker)
        }
        lifecycle = host?.getHostFragment()?.lifecycle
        lifecycle?.let {
            it.addObserver(this@WebContainerLayout)
            it.addObserver(iframeChecker)
            it.addObserver(loadSucceedChecker)
        }
        webViewClientWrapper.addObserver(pageLoadObserver)
    }

    fun setWebViewBackgroundColor(@ColorInt color: Int) {
        webView?.setBackgroundColor(color)
    }

    fun getOuterTitleBar(): DialogTitleBar? {
        return outerTitleBar
    }

    /**
     * Ignored when title bars are globally hidden. Otherwise the bar is stored and wired with the
     * same back and close listeners as the built-in bars.
     */
    fun setOuterTitleBar(outerTitleBar: DialogTitleBar?) {
        val container = WebContainer.container
        if (container != null && container.hideTitleBar) {
            return
        }
        this.outerTitleBar = outerTitleBar
        outerTitleBar?.addOnBackClickListener(onBackClickListener)
        outerTitleBar?.addOnCloseClickListener(onCloseClickListener)
    }

    fun setProgress(progress: Int) {
        progressBar?.progress = progress
    }

    fun setNeedHiddenCloseBtn(needHiddenCloseBtn: Boolean) {
        this.needHiddenCloseBtn = needHiddenCloseBtn
    }

    /**
     * Disabling hides the bar at once. Enabling does not show it until setProgressVisible(true) is
     * called.
     */
    fun setProgressEnable(enable: Boolean) {
        progressEnabled = enable
        if (!enable) {
            setProgressVisible(false)
        }
    }

    fun setProgressVisible(visible: Boolean) {
        // The bar is VISIBLE only when visibility is requested and progress is enabled. Otherwise
        // it is GONE and takes no layout space.
        progressBar?.visibility = if (visible && progressEnabled) View.VISIBLE else View.GONE
    }

    fun addWebViewClientObserver(observer: WebViewCallbackAdapter) {
        webViewClientWrapper.addObserver(observer)
    }

    fun removeWebViewClientObserver(observer: WebViewCallbackAdapter) {
        webViewClientWrapper.removeObserver(observer)
    }

    fun hideSkeletonView() {
        // Plays the hide animation only when the skeleton is currently visible.
        skeletonView?.let {
            if (it.visibility == View.VISIBLE) {
                it.startAnimation(it.hideAnimation)
            }
        }
    }

    fun restartSkeleton(): Unit? {
        // Returns null when there is no skeleton view, otherwise Unit. It clears the image and any
        // running animation, and replays the show animation only if the skeleton is on screen.
        return skeletonView?.let {
            it.setImageBitmap(null)
            it.clearAnimation()
            if (it.isShown) {
                it.startAnimation(it.showAnimation)
            }
        }
    }

    /// </editor-fold>
    /// <editor-fold defaultstate="collapsed" desc="简单getter及setter">
    fun getWebView(): WebView? {
        return webView
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : WebView> getTypeWebView(): T {
        // The cast is unchecked because of type erasure. A wrong T surfaces as a
        // ClassCastException where the caller uses the result.
        return webView as T
    }

    fun getTitleBar(): WebTitleBar? {
        return titleBar
    }

    fun getInnerTitleBar(): WebInnerTitleBar? {
        return innerTitleBar
    }

    fun getUniqueId(): String {
        return uniqueId
    }

    fun getMarks(): MutableSet<String> {
        return marks
    }

    fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    fun getSkeletonView(): SkeletonView? {
        return skeletonView
    }

    fun getAttachedHost(): Boolean = attachedHost

    /**
     * Empty string when there is no WebView or it has no URL yet.
     */
    override val url: String
        get() = webView?.url ?: ""

    /**
     * Empty string when there is no WebView or it has no original URL.
     */
    fun getOriginalUrl(): String {
        return webView?.originalUrl ?: ""
    }

    fun getHost(): WebContainerHost? {
        return host
    }

    fun getInitialUrlForDebug(): String? = initialUrlForDebug

    fun getInitializeStartTime(): Long {
        return initializeStartTime
    }
    /// </editor-fold>

    // The names the hosts (BaseWebViewActivity/Fragment, BaseCheckWebViewFragment) call them by.
    fun handleBackPressed(): Boolean = onBackPressed()
    /**
     * Each alias forwards its arguments unchanged to the matching method above.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = onActivityResult(requestCode, resultCode, data)
    fun handleRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        onRequestPermissionsResult(requestCode, permissions, grantResults)

    companion object {
        // Compile-time constant, visible to Java as WebContainerLayout.ZERO_INT.
        const val ZERO_INT = 0
    }
}
