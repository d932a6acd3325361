package webview.delegate

/**
 * <p>Title: LogDelegate</p>
 * <p>Description: 日志代理,输出日志时回调</p>
 */
interface LogDelegate {

  /**
   * 日志输出劫持
   * @param tag
   * @param msg
   */
  fun getInfo(tag: String, msg: String)

  /**
   * 日志输出劫持
   * @param tag
   * @param msg
   */
  fun getDebug(tag: String, msg: String)

  /**
   * 日志输出劫持
   * @param tag
   * @param msg
   */
  fun getWarn(tag: String, msg: String)

  /**
   * 日志输出劫持
   * @param tag
   * @param msg
   * @param e
   */
  fun getError(tag: String, msg: String, e: Throwable?)
}
