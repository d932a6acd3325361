package com.welbelix.supermancall.features.selfcheck

/**
 * Status must be -1, 1, 2 or 3; the adapter sets no row views otherwise.
 */
data class SelfCheckAdapterItemBean(
    var index: Int,      // item 下标
    var resId: Int,      // 左侧图片 id
    var title: String,   // 标题
    var describeText: String, // 默认描述
    var okText: String,   // 正常时显示的文本
    var errorText: String, // 异常时显示的文本
    var status: Int       // -1. 初始状态，1. 正在检测，2. 正常，3. 异常
)
