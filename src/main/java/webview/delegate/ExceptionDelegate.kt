package webview.delegate

/**
 * <p>Title: ExceptionDelegate</p>
 * <p>Description: 异常日志代理,上报异常日志时回调</p>
 */
interface ExceptionDelegate {

  /**
   * 异常日志输出劫持
   * @param msg
   * @param e
   */
  fun report(msg: String, e: Throwable?)

  fun handle(msg: String, e: Throwable?) = report(msg, e)
  fun e(msg: String, e: Throwable?) = report(msg, e)
}
