package webview.delegate

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * <p>Title: WebViewCallbackAdapter </p>
 * <p>Description: WebView回调适配器</p>

 */
open class WebViewCallbackAdapter {

  /**
   * 发生页面加载错误时回调
   * @param webView
   * @param url 即加载的url
   * @param isSuccess
   */
  open fun onPageLoaded(webView: WebView?, url: String?, isSuccess: Boolean) {}

  /**
   * 页面加载前回调
   * @param webView
   * @param loadUrl
   */
  open fun onPageLoading(webView: WebView?, loadUrl: String?) {}

  /**
   * 页面icon被设置回调
   * @param webView
   * @param icon
   */
  open fun onPageIconReceived(webView: WebView?, loadUrl: String?, icon: Bitmap?) {}
}
