package webview.delegate

/**
 * <p>Title: InfoDelegate</p>
 * <p>Description: Js信息统一取值</p>
 */
interface InfoDelegate {

  /**
   * 返回Js额外参数
   * @return 额外参数
   */
  fun getExtraParams(): Map<String, String>
}
