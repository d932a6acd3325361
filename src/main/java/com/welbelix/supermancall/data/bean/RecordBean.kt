/*
 * Describes one call recording: its order identifiers, scene, upload type, local file path and
 * start and end times.
 */
package com.welbelix.supermancall.data.bean

data class RecordBean(
    val smOrderId: String,
    val orderNo: String,
    val sceneType: Int,// 场景
    val soundType: String?,// 录音上传类型
    val filePath: String,// 录音本地路径
    val startTime: String,// 录音开始+结束时间
    val endTime: String,
    val newOrderNo: String?,// 新订单
)
