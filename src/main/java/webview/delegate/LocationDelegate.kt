package webview.delegate

import androidx.annotation.Size

/**
 * <p>Title: LocationDelegate</p>
 * <p>Description: 位置代理</p>
 */
interface LocationDelegate {

  /**
   * 获取上次定位坐标
   * @return 定位坐标数组
   */
  @Size(value = 2)
  fun getLocation(): Array<Double?>?

  fun lastLocation(): Array<Double?>? = getLocation()
}
