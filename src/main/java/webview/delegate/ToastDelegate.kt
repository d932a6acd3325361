package webview.delegate

/**
 * <p>Title: ToastDelegate</p>
 * <p>Description: Toast展示代理,Web容器出错时回调</p>
 */
interface ToastDelegate {

  /**
   * 展示Toast
   * @param msg
   */
  fun showToast(msg: String)

  /**
   * 展示异常错误Toast
   * @param msg
   */
  fun showErrorToast(msg: String)

  fun show(msg: String) = showToast(msg)
}
