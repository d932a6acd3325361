/*
 * Summarizes a check run as item counts plus an overall status, and turns them into the label,
 * count text, button text and image visibility a layout binds to.
 */
package com.welbelix.supermancall.features.selfcheck

import android.view.View

data class SelfCheckBean(
    var total: Int,      // 总项目数量
    var okNum: Int,      // 正常的项目数量
    var errorNum: Int,   // 异常的项目数量
    var checkStatus: Int // 检测状态 0. 未检测，1. 检测中 2. 异常 3.正常
) {
    fun getStatusText() = when (checkStatus) {
        1 -> "诊断中"
        2 -> "已完成诊断"
        3 -> "已完成诊断"
        else -> "未进行诊断"
    }

    fun getErrorNumText() = errorNum.toString()

    fun getControlText() = if (checkStatus == 1) "停止检测" else "重新检测"

    // 是否显示全部正常文字
    fun getStatusImageVisibility() = if (checkStatus == 3) View.VISIBLE else View.GONE
}
