/*
 * Handles web page calls that change user settings: navigation type, vehicle type, the swipe
 * switch and the voice announcement switch. Each method traces its parameters, writes the value
 * through ToastUtil under its own key, and then answers code 0 with "success". Three of the four
 * also update the shared user config through AppConfigManager. No range is checked, so any Int the
 * page sends is stored as it arrives.
 */
package com.welbelix.supermancall.features.webview.abilities

import com.welbelix.supermancall.core.config.AppConfigManager
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.lego.client.LegoInitializer
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.util.common.ToastUtil

/**
 * 设置选项
 */
@AbilityGroupForWeb
class SettingAbility : WebContainerAbility() {
    companion object {
        private const val TAG = "SettingAbility"
    }

    /**
     * Switch value from the page; up_switchSound treats only 1 as on, while up_switchScroll stores
     * whatever number arrives.
     */
    data class SwitchParam(
        @AbilityRequiredFiled
        val open: Int,
    ): InvokeParam()

    /**
     * Shared by the navigation type and vehicle type calls; valId is stored unchanged.
     */
    data class NavTypeParam(
        @AbilityRequiredFiled
        val valId: Int,
    ): InvokeParam()

    /**
     * The value is written twice, once under key_setting_nav_type and once as navType in a copy of
     * the current user config, so both hold the same number after the call.
     */
    @AbilityMethodForWeb(param = NavTypeParam::class)
    fun up_setNavType(req: WebViewJsRequest<NavTypeParam>) {
        val paramStr = req.param.toString()
        val extData = HashMap<String, String>()
        /**
         * A trace failure is printed and ignored, so the setting is still applied.
         */
        runCatching {
            extData["data"] = paramStr
            extData["description"] = "H5能力: 导航的类型"
            LegoInitializer.instance.client?.trace(
                "LegacyLegoTrace", "up_setNavType", null, extData
            )
        }.onFailure { it.printStackTrace() }

        val value = req.param.valId
        ToastUtil.getInstance().putInt("key_setting_nav_type", value)

        AppConfigManager.updateUserConfig { currentConfig ->
            currentConfig.copy(navType = value)
        }

        req.respondWithCode(0, "success", null)
    }

    /**
     * Same steps as up_setNavType, but the value goes to key_setting_traffic_type and to the
     * config's trafficType.
     */
    @AbilityMethodForWeb(param = NavTypeParam::class)
    fun up_setTrafficType(req: WebViewJsRequest<NavTypeParam>) {
        val paramStr = req.param.toString()
        val extData = HashMap<String, String>()
        runCatching {
            extData["data"] = paramStr
            extData["description"] = "H5能力: 交通工具的类型"
            LegoInitializer.instance.client?.trace(
                "LegacyLegoTrace", "up_setTrafficType", null, extData
            )
        }.onFailure { it.printStackTrace() }

        val value = req.param.valId
        ToastUtil.getInstance().putInt("key_setting_traffic_type", value)

        AppConfigManager.updateUserConfig { currentConfig ->
            currentConfig.copy(trafficType = value)
        }

        req.respondWithCode(0, "success", null)
    }

    /**
     * Unlike the other three calls, this one only writes switch_scroll_open through ToastUtil and
     * leaves the user config as it is.
     */
    @AbilityMethodForWeb(param = SwitchParam::class)
    fun up_switchScroll(req: WebViewJsRequest<SwitchParam>) {
        val paramStr = req.param.toString()
        val extData = HashMap<String, String>()
        runCatching {
            extData["data"] = paramStr
            extData["description"] = "H5能力: 滑动操作的开关"
            LegoInitializer.instance.client?.trace(
                "LegacyLegoTrace", "up_switchScroll", null, extData
            )
        }.onFailure { it.printStackTrace() }

        val value = req.param.open
        ToastUtil.getInstance().putInt("switch_scroll_open", value)
        req.respondWithCode(0, "success", null)
    }

    @AbilityMethodForWeb(param = SwitchParam::class)
    fun up_switchSound(req: WebViewJsRequest<SwitchParam>) {
        val paramStr = req.param.toString()
        val extData = HashMap<String, String>()
        runCatching {
            extData["data"] = paramStr
            extData["description"] = "H5能力: 语音播报的开关"
            LegoInitializer.instance.client?.trace(
                "LegacyLegoTrace", "up_switchSound", null, extData
            )
        }.onFailure { it.printStackTrace() }

        val soundOpen = req.param.open
        ToastUtil.getInstance().let { toastUtil ->
            toastUtil.putInt("sound_open", soundOpen)
        }

        // The config keeps a Boolean: open 1 gives true, while 0, 2 or -1 all give false, even
        // though the raw number is still written under sound_open above.
        AppConfigManager.updateUserConfig { currentConfig ->
            currentConfig.copy(soundOpen = soundOpen == 1)
        }

        req.respondWithCode(0, "success", null)
    }
}
