package com.ralsavex.module.pelvavan.business.index

/**
 * 类功能：验货指引返回数据
 */
data class HidCheckIndexItemResp(
    val title: String? = null, // 标题
    val desc: String? = null, // 描述文本
    val url: String? = null, // 原图
    val urlWithLine: String? = null, // 带有检测线的图片
    val webDetectUrl: String? = null
)
