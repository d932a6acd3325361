/*
 * Shows the single URL from the "browserURL" argument in a WebContainerLayout and implements the
 * container's host and placeholder callbacks. onCreate closes the activity when no URL is given.
 * onCreateView takes a prerendered layout when WebPrerender has one for the URL and otherwise
 * builds a new one; it then starts prefetching and attaches this fragment as host. onViewCreated
 * loads the page and wraps the web view in a placeholder, which showLoading, hideLoading and
 * showError then drive. A placeholder state change reloads the URL, and activity and permission
 * results reach the container through this fragment.
 */
package com.welbelix.supermancall.features.webview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util3.AppUtils
import app.placeholder.PlaceHolderStateListener
import app.webview.WebChromeClientImpl
import app.webview.WebViewClientImpl
import app.webview.container.listeners.WebContainerHost
import app.webview.prerender.PrerenderSession
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.ralsavex.module.webview.prefetch.WebPrefetch
import com.ralsavex.module.webview.prerender.WebPrerender
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout
import com.ralsavex.uilib.zzplaceholder.ZZPlaceholderLayout

@NBSInstrumented
open class BaseWebViewFragment : Fragment(), WebContainerHost, PlaceHolderStateListener {

    /**
     * Null until onViewCreated wraps the web view, and it stays null when the container has no web
     * view; every placeholder call is null-safe.
     */
    private var placeholderLayout: ZZPlaceholderLayout? = null
    /**
     * Assigned in onCreateView. Members that read it before then throw, except getWebview, which
     * checks first.
     */
    lateinit var webContainerLayout: WebContainerLayout
    lateinit var mUrl: String

    /**
     * 原子能力：预渲染。为空时直接加载页面。
     */
    private var prerender: PrerenderSession? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent argument falls back to the empty string, which the check below treats as
        // having no page.
        mUrl = arguments?.getString("browserURL") ?: ""
        if (mUrl.isEmpty()) {
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Looked up per URL. When a session comes back, its layout is reused and the page is later
        // bound through WebPrerender; otherwise a new container is built and loads the URL itself.
        prerender = WebPrerender.acquireTemplate(activity, mUrl)
        val context = inflater.context
        webContainerLayout = prerender?.layout ?: WebContainerLayout(context)
        //原子能力：预加载网页资源。
        WebPrefetch.startPrefetch(webContainerLayout, mUrl)
        // activity!! throws if the fragment is detached. onViewCreated then checks attachedHost
        // and closes the screen when it is false.
        webContainerLayout.attachHost(
            this,
            arguments,
            WebPrerender.preloadedWebView,
            WebViewClientImpl(activity!!),
            WebChromeClientImpl(this)
        )
        // Fills the parent so the page covers the whole content area.
        webContainerLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        NBSFragmentSession.fragmentOnCreateViewEnd(this)

        return webContainerLayout
    }

    /**
     * 加载页面，并给WebView添加占位控件
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On this early-exit path the tracking call is still made, as it is at the end of the
        // method.
        if (!webContainerLayout.attachedHost) {
            activity?.finish()
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
            return
        }
        //加载页面
        prerender?.run {
            WebPrerender.bindPrerenderArguments(this, mUrl, arguments)
        } ?: kotlin.run {
            webContainerLayout.bindArgumentsLoadUrl(mUrl, arguments, true)
        }
        //添加占位控件
        webContainerLayout.webView?.let {
            // The white placeholder takes the web view's place in the hierarchy and reports its
            // state changes to this fragment through onStateChanged.
            val layout = ZZPlaceholderLayout(it.context).apply {
                setPlaceHolderBackgroundColor(Color.WHITE)
            }
            AppUtils.replaceWithPlaceHolder(it, layout, this)
            placeholderLayout = layout
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @NBSInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @NBSInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    /**
     * Swipe closing is ignored by this host.
     */
    override fun setSwipeCloseEnabled(enable: Boolean) {}
    override fun closeWebPage() {
        activity?.finish()
    }

    override fun getHostActivity(): FragmentActivity? {
        return activity
    }

    override fun getHostFragment(): Fragment {
        return this
    }

    override fun showError(msg: String?) {
        // msg is ignored; only the placeholder's error view is shown.
        placeholderLayout?.showError()
    }

    override fun showLoading(style: String) {
        placeholderLayout?.showLoading()
    }

    override fun hideLoading(style: String?) {
        // Only the loading state is switched to success, so an error view stays up. For example,
        // hideLoading does nothing after showError.
        if (IPlaceHolderLayout.State.LOADING == placeholderLayout?.state) {
            placeholderLayout?.showSuccess()
        }
    }

    override fun isLoadingShown(style: String?): Boolean {
        // Returns false when no placeholder exists.
        return IPlaceHolderLayout.State.LOADING == placeholderLayout?.state
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does not call super, so results go only to the container.
        webContainerLayout.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        webContainerLayout.handleRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStateChanged(state: IPlaceHolderLayout.State?) {
        // The state value is not checked: every change, including null, reloads the URL with the
        // current arguments.
        webContainerLayout.bindArgumentsLoadUrl(mUrl, arguments, true)
    }

    open fun getWebview(): WebView? {
        // Returns null instead of throwing when called before onCreateView has assigned the
        // container.
        return if (::webContainerLayout.isInitialized) webContainerLayout.webView else null
    }

    @NBSInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
