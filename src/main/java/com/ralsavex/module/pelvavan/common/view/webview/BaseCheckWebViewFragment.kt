/*
 * Fragment that shows a URL in a WebContainerLayout and acts as its WebContainerHost. The URL
 * comes from the arguments under KEY_BROWSER_URL. When WebPrerender has a prerendered template for
 * the URL, its layout is reused. Otherwise a new container is inflated. Prefetch starts before the
 * host is attached, and the page is loaded or bound in onViewCreated. The activity's result,
 * permission and back callbacks are forwarded into the container. The loading and error host
 * callbacks are no-ops.
 */
package com.ralsavex.module.pelvavan.common.view.webview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.pelvavan.config.KeyConstants
import com.ralsavex.module.webview.container.buz.bridge.InterfaceCallbackState
import com.ralsavex.module.webview.container.buz.bridge.JSMethodParam
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.ralsavex.module.webview.prefetch.WebPrefetch
import com.ralsavex.module.webview.prerender.WebPrerender

import app.webview.container.listeners.WebContainerHost
import app.webview.prerender.PrerenderSession

import kotlin.jvm.JvmStatic

@NBSInstrumented
/**
 * 加载网页的 webview Fragment
 */
open class BaseCheckWebViewFragment : Fragment(), WebContainerHost  {
    /**
     * Read in onCreate. A null or empty value makes the fragment finish its activity.
     */
    var mUrl: String? = null
    /**
     * Non-null only when acquireTemplate found a prerendered session. This choice decides between
     * binding to the prerender and loading the URL in onViewCreated.
     */
    private var prerenderTemplate: PrerenderSession? = null
    companion object {

        private const val TAG = "BaseWebViewFragment"

        @JvmStatic
        fun newInstance(url: String): BaseCheckWebViewFragment {
            val bundle = Bundle()
            bundle.putString(KeyConstants.KEY_BROWSER_URL, url)
            return BaseCheckWebViewFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Assigned in onCreateView. invokeJs, onActivityResult, onBackPressedDispatch, the permission
     * callback and setBackGroundColor all access it directly and throw if they are called before
     * then. Only getWebview checks isInitialized.
     */
    lateinit var mWebViewContainer: WebContainerLayout

    open fun getWebview(): WebView? {
        return if (this::mWebViewContainer.isInitialized) mWebViewContainer.webView else null
    }

    fun invokeJs(invokeName: String, params: HashMap<String, String>) {
        // params are wrapped in a JSMethodParam with fixed leading values, and the call is always
        // reported with the SUCCESS state.
        val data = JSMethodParam("0", "123", params)
        mWebViewContainer.invokeJs(invokeName, InterfaceCallbackState.SUCCESS, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mWebViewContainer.onActivityResult(requestCode, resultCode, data)
    }

    override fun getHostFragment(): Fragment = this

    override fun getHostActivity(): FragmentActivity? = getActivity()

    override fun closeWebPage() {
        activity?.finish()
    }

    override fun setSwipeCloseEnabled(enabled: Boolean) {
        //not support
    }

    override fun showLoading(style: String) {
        //no-op
    }

    override fun isLoadingShown(message: String?) = false

    override fun hideLoading(message: String?) {
        //no-op
    }

    override fun showError(message: String?) {
        //no-op
    }

    /**
     * The activity treats a true result as the back press being consumed.
     */
    fun onBackPressedDispatch() = mWebViewContainer.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUrl = arguments?.getString(KeyConstants.KEY_BROWSER_URL)
        // finish only schedules closing, so onCreateView still runs and uses mUrl.orEmpty() in
        // place of null.
        if (mUrl == null || mUrl!!.isEmpty()) {
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // The prerendered layout is taken when a template exists. A null template falls back to a
        // fresh WebContainerLayout.
        prerenderTemplate = WebPrerender.acquireTemplate(getHostActivity(), mUrl.orEmpty()).apply {
            mWebViewContainer = this?.layout ?: WebContainerLayout(inflater.context)
        }

        WebPrefetch.startPrefetch(mWebViewContainer, mUrl.orEmpty())
        // getHostActivity() is non-null while the view is being created. The !! would throw if the
        // fragment were detached.
        mWebViewContainer.attachHost(this, arguments, WebPrerender.preloadedWebView, BaseWebViewClient(getHostActivity()!!), BaseWebChromeClient(this))
        mWebViewContainer.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return mWebViewContainer.apply {
            NBSFragmentSession.fragmentOnCreateViewEnd(this@BaseCheckWebViewFragment)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        mWebViewContainer.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If attaching the host failed, the activity is finished and only the view-creation
        // tracking still runs.
        if (!mWebViewContainer.attachedHost) {
            activity?.finish()
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
            return
        }
        // A prerendered page only receives the URL and arguments. Without one, the container loads
        // the URL itself.
        prerenderTemplate?.let {
            WebPrerender.bindPrerenderArguments(it, mUrl, arguments)
        } ?: mWebViewContainer.bindArgumentsLoadUrl(mUrl, arguments, true)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun setBackGroundColor(color: Int) {
        mWebViewContainer.setBackgroundColor(color)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
