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
  fun info(tag: String, msg: String)

  /**
   * 日志输出劫持
   * @param tag
   * @param msg
   */
  fun debug(tag: String, msg: String)

  /**
   * 日志输出劫持
   * @param tag
   * @param msg
   */
  fun warn(tag: String, msg: String)

  /**
   * 日志输出劫持
   * @param tag
   * @param msg
   * @param e
   */
  fun error(tag: String, msg: String, e: Throwable?)

  // The same log calls under the other names the container uses.
  fun trace(tag: String, msg: String) = debug(tag, msg)
  fun d(tag: String, msg: String) = debug(tag, msg)
  fun log(tag: String, e: Throwable?) = error(tag, e?.message ?: "", e)
  fun error(tag: String, e: Throwable?) = log(tag, e)
}
