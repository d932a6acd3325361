/*
 * Heat-map data source that other code reaches through IServiceCaller, offering refresh,
 * current-page lookup and release.
 */
package app.zpm.heat.source

import app.caller.api.IServiceCaller

interface HeatDataSource: IServiceCaller {
    /**
     * 刷新热力图
     */
    fun refresh()

    /**
     * 获取当前页面
     */
    fun getCurrentSection(): String?

    /**
     * 释放
     */
    fun release()
}
