/*
 * Chains page-load handling for a WebContainerLayout in the same way. Every open callback forwards
 * to the optional child from setChildDelegate and, without a child, returns null, false or
 * nothing. Each string-based callback and its WebResourceRequest overload forward only to the
 * child's matching overload, so overriding one form does not catch calls made to the other.
 * onRenderProcessGone is the only callback with a non-empty default: it answers with one of the
 * companion's codes.
 */
package webview.delegate

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.ralsavex.module.webview.container.widget.WebContainerLayout

/**
 * Description: Web配饰类
 */
abstract class WebClientDelegate {

  /** 子代理对象  */
  private var childDelegate: WebClientDelegate? = null
  /**
   * 设置本代理的子代理
   *
   * @param delegate 子代理
   */
  fun setChildDelegate(delegate: WebClientDelegate) {
    // Overwrites any earlier child, so each delegate has only one child, which may carry its own.
    this.childDelegate = delegate
  }

  open fun onPageFinished(webContainerLayout: WebContainerLayout, url: String?) {
    childDelegate?.onPageFinished(webContainerLayout, url)
  }

  open fun onPageStarted(webContainerLayout: WebContainerLayout,
                         url: String?, favicon: Bitmap?) {
    childDelegate?.onPageStarted(webContainerLayout, url, favicon)
  }

  open fun onReceivedError(webContainerLayout: WebContainerLayout,
                           errorCode: Int, description: String?, failingUrl: String?) {
    childDelegate?.onReceivedError(webContainerLayout, errorCode, description, failingUrl)
  }

  open fun onReceivedSslError(webContainerLayout: WebContainerLayout,
                              handler: SslErrorHandler?, error: SslError?) {
    childDelegate?.onReceivedSslError(webContainerLayout, handler, error)
  }

  open fun shouldInterceptRequest(webContainerLayout: WebContainerLayout,
                                  url: String?): WebResourceResponse? {
    // A null result, whether from a missing child or from the child itself, leaves the request to
    // the WebView's own loading.
    return childDelegate?.shouldInterceptRequest(webContainerLayout, url)
  }

  open fun shouldOverrideUrlLoading(webContainerLayout: WebContainerLayout,
                                    url: String?): Boolean {
    // This is false when no child is set, so by WebViewClient rules the WebView loads the url
    // itself.
    return childDelegate?.shouldOverrideUrlLoading(webContainerLayout, url) ?: false
  }

  @TargetApi(Build.VERSION_CODES.M)
  open fun onReceivedError(webContainerLayout: WebContainerLayout,
                           request: WebResourceRequest?, error: WebResourceError?) {
    childDelegate?.onReceivedError(webContainerLayout, request, error)
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  open fun shouldInterceptRequest(webContainerLayout: WebContainerLayout,
                                  request: WebResourceRequest?): WebResourceResponse? {
    return childDelegate?.shouldInterceptRequest(webContainerLayout, request)
  }

  @TargetApi(Build.VERSION_CODES.N)
  open fun shouldOverrideUrlLoading(webContainerLayout: WebContainerLayout,
                                    request: WebResourceRequest?): Boolean {
    return childDelegate?.shouldOverrideUrlLoading(webContainerLayout, request) ?: false
  }

  /**
   * These are the codes onRenderProcessGone returns to say how a lost render process is handled.
   * There are four distinct values, 0 to 3.
   */
  companion object {

    /** WebView发生错误时系统默认 */
    const val ON_RENDER_PROCESS_GONE_SYSTEM_DEFAULT = 0

    /** WebView发生错误时zz默认 */
    const val ON_RENDER_PROCESS_GONE_ZZ_DEFAULT = 1

    /** WebView发生错误时用户定义 */
    const val ON_RENDER_PROCESS_GONE_USER_DEFAULT = 2

    /** WebView发生错误时销毁原WebView并重新创建WebView */
    const val ON_RENDER_PROCESS_GONE_RELOAD_WEB_VIEW = 3
  }

  /**
   * 当WebView发生错误时（内存不足或者WebView崩溃）回调
   * @param view
   * @return 处理方式，取值为ON_RENDER_PROCESS_GONE_*常量之一
   */
  @TargetApi(Build.VERSION_CODES.O)
  open fun onRenderProcessGone(view: WebView?): Int {
    // The deepest delegate in the chain decides. With A pointing to B and B not overriding, A
    // returns B's default ON_RENDER_PROCESS_GONE_ZZ_DEFAULT, which is 1.
    if (childDelegate != null) {
      return childDelegate!!.onRenderProcessGone(view)
    }

    // 没有子代理时使用zz默认处理
    return ON_RENDER_PROCESS_GONE_ZZ_DEFAULT
  }
}
