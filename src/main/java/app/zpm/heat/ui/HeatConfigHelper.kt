/*
 * Keeps a process-wide default heat-map config and a thread-safe HeatInfo cache keyed by string.
 * getDefaultHeatConfig builds the default once. isConfigChanged compares a new config with the
 * cached one and then replaces it.
 */
package app.zpm.heat.ui

import android.app.Activity
import app.heat.watermark.HeatViewUtils
import com.ralsavex.zpm.zpmheat.bean.HeatConfigInfo
import com.ralsavex.zpm.zpmheat.bean.HeatInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object HeatConfigHelper {
    private var cachedHeatConfig: HeatConfigInfo? = null

    /**
     * A ConcurrentHashMap, so several threads can read and write it; it rejects null keys and
     * values.
     */
    @JvmField
    val heatInfoCache: ConcurrentHashMap<String, HeatInfo> =
        ConcurrentHashMap()

    private fun getYesterdayDate(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)
        return SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault()
        ).format(calendar.time)
    }

    /**
     * 获取默认的热力图配置信息
     */
    @JvmStatic
    fun getDefaultHeatConfig(activity: Activity): HeatConfigInfo {
        // Built only on the first call. Later calls return the same object, with the first
        // activity's page id, until isConfigChanged replaces it. A null page id becomes "0".
        if (cachedHeatConfig == null) {
            val sectionId = HeatViewUtils.getPageId(activity) ?: "0"
            val startDate =  getYesterdayDate()
            val endDate = getYesterdayDate()
            // indexOf gives -1 for a label missing from heatMetricKeys.
            val positionList = listOf(
                HeatViewUtils.heatMetricKeys.indexOf("点击率"),
                HeatViewUtils.heatMetricKeys.indexOf("点击人次")
            )
            cachedHeatConfig = HeatConfigInfo(
                sectionId, startDate, endDate, "sectionId",
                positionList = positionList
            )
        }
        return cachedHeatConfig!!
    }

    /**
     * 判断热力图配置信息是否发生了变化
     */
    @JvmStatic
    fun isConfigChanged(newConfig: HeatConfigInfo?): Boolean {
        // Compares only type, dates and versions, so a config that changes only its metric
        // positions or section id reports false. A null config throws. The cache is replaced
        // either way.
        val changed = (newConfig!!.type != cachedHeatConfig?.type ||
                newConfig.endDate != cachedHeatConfig?.endDate ||
                newConfig.startDate != cachedHeatConfig?.startDate ||
                newConfig.minVersion != cachedHeatConfig?.minVersion ||
                newConfig.maxVersion != cachedHeatConfig?.maxVersion)
        cachedHeatConfig = newConfig
        return changed
    }
}
