package com.ralsavex.zpm.zpmheat.bean

import androidx.annotation.Keep

/**
 * Holds one row of click and area-exposure heat statistics as strings, plus an alpha value that
 * setColorAlpha derives from the click counts.
 */
@Keep
data class HeatBean(
    val date: String,
    val zpmclickPV: String,
    val zpmclickUV: String,
    val zpmclickPT: String,
    val zpmclckRate: String,
    val areaexposurePV: String,
    val areaexposureUV: String,
    val areaexposurePT: String,
    val areaexposureRate: String,
    val areaexposureClickRate: String,
    val sortId: String,
    val sectionId: String,
    val sortName: String,
    private var _colorAlpha: Int = 0
) {
    var colorAlpha: Int
        get() = _colorAlpha
        set(value) {
            _colorAlpha = value
        }

    fun setColorAlpha(maxAndMinList: List<Int>) {
        // Adds click PV and UV (non-numbers count as 0), subtracts the minimum at index 1, and
        // divides by max minus min, with a floor of 1. For example, PV 30 and UV 20 with [100, 0]
        // give 50/100 × 180 + 50 = 140. The list needs two elements.
        this.colorAlpha = ((((zpmclickPV.toIntOrNull() ?: 0) +
                (zpmclickUV.toIntOrNull() ?: 0) - maxAndMinList[1]) / (maxAndMinList[0] - maxAndMinList[1]).coerceAtLeast(1).toDouble()) * 180 + 50).toInt()
    }
}
