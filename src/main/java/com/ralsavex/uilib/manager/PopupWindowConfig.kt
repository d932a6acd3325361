/*
 * Holds the settings of one popup window, keeping its flags as strings in which only the exact
 * text "1" means true, so null or any other value reads as false. Boolean views read those
 * strings, and setter functions replace them after construction. The companion constants name the
 * window types a config can refer to.
 */
package com.ralsavex.uilib.manager

import androidx.annotation.Keep

@Keep
class PopupWindowConfig(
    windowId: String?,
    windowType: String?,
    priority: String?,
    alwaysShow: String?,
    delayShow: String?,
    isGeneralWindow: String?,
    desc: String?,
    frequency: String?
) {
    var windowId: String?
    var windowType: String?
        private set
    var priority: String?
    private var alwaysShow: String?
    private var delayShow: String?
    private var isGeneralWindow: String?
    val desc: String?
    var frequency: String?

    val isAlwaysShow: Boolean
        get() = "1" == alwaysShow

    val isDelayShow: Boolean
        get() = "1" == delayShow

    companion object {
        const val popupWindowFunctionGuide = "popupWindowFunctionGuide" // 功能引导
        const val popupWindowSystemPermission = "popupWindowSystemPermission" // 系统权限
        const val popupWindowNotPay = "popupWindowNotPay" // 未支付
        const val popupWindowOrderEvaluate = "popupWindowOrderEvaluate" // 订单评价
        const val popupWindowLoginPrompt = "popupWindowLoginPrompt" // 登录提示弹窗
        const val popupWindowTopOperation = "popupWindowTopOperation" // 运营弹窗
        const val popupWindowPublishDraft = "popupWindowPublishDraft" // 发布草稿
        const val popupWindowCopyUrlPublish = "popupWindowCopyUrlPublish" // 监听发布地址进行发布弹窗
        const val popupWindowPublishBubble = "popupWindowPublishBubble" // 发布引导气泡
        const val popupWindowSlideGuide = "popupWindowSlideGuide" // 滑动 swipe up 引导卡片
        const val popupWindowSlideDownward = "popupWindowSlideDownward" // 滑动操作
        const val popupWindowPrivateLetter = "popupWindowPrivateLetter" // 私信
        const val popupWindowUpdateVersion = "popupWindowUpdateVersion" // 更新弹窗
        const val popupWindowCommunityHomeMantle = "popupWindowCommunityHomeMantle" // 精选推荐蒙版引导
        const val popupWindowShake = "popupWindowShake" // 摇一摇
        const val popupWindowGoodEvaluateGuide = "popupWindowGoodEvaluateGuide" // 好评引导
        private val popupWindowConfigMap = HashMap<String, PopupWindowConfig>()
    }

    init {
        this.windowId = windowId
        this.windowType = windowType
        this.priority = priority
        this.alwaysShow = alwaysShow
        this.delayShow = delayShow
        this.isGeneralWindow = isGeneralWindow
        this.desc = desc
        this.frequency = frequency
    }

    /**
     * A Boolean property with this name would clash with the String field isGeneralWindow, so the
     * check is a function.
     */
    fun isGeneralWindow(): Boolean {
        return "1" == isGeneralWindow
    }

    fun setAlwaysShow(alwaysShow: String?) {
        this.alwaysShow = alwaysShow
    }

    fun setDelayShow(delayShow: String?) {
        this.delayShow = delayShow
    }

    /**
     * The property setter is private, so this plain function is the only way to change windowType
     * from outside the class.
     */
    fun windowType(windowType: String?) {
        this.windowType = windowType
    }
}
