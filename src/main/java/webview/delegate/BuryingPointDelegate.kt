package webview.delegate

/**
 * <p>Title: BuryingPointDelegate</p>
 * <p>Description: Zpm同步和埋点代理</p>
 */
interface BuryingPointDelegate {

  /**
   * 上报埋点事件
   * @param category 此次事件类别-用于分类事件统计
   * @param action 此次事件动作
   * @param extraParams 此次事件的额外参数
   */
  fun track(category: String, action: String, extraParams: Map<String, String>?)

  fun trace(category: String, action: String, extraParams: Map<String, String?>?) =
    track(category, action, extraParams?.mapValues { it.value.orEmpty() })
  fun onTrack(category: String, action: String, extraParams: Map<String, String?>?) =
    trace(category, action, extraParams)
}
