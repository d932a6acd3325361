/*
 * Acts as the failure callback for a contact order request. When invoked with the error Params, it
 * traces one failure event carrying the phone number, the Params name as error code and its value
 * as error message, then writes a debug log line and an experience-quality event.
 */
package com.welbelix.supermancall.core.hardware.sim

import app.lego.client.LegoInitializer
import app.common.model.Params
import app.tracking.ExperienceLogger
import app.util.common.ToastUtil
import com.welbelix.supermancall.data.bean.ContactOrderInfo

/**
 * 联系人订单信息请求失败回调：记录网络错误原因
 */

class ContactOrderErrorHandler(
    private val request: ContactOrderInfo.Request,
) : (Params) -> Unit {

    /**
     * Same tag string as ContactOrderInfoDialog.TAG, so these failure events are traced under the
     * dialog's tag.
     */
    private val TAG = "ContactOrderInfoDialog"

    /**
     * 埋点日志记录
     *
     * @param event 事件名称
     * @param params 事件参数
     */
    fun trackEvent(event: String, params: Map<String, String>) {
        // When the trace client is null, the event is dropped and nothing else happens.
        LegoInitializer.instance.client?.trace(
            TAG, event,
            null,
            params
        )
    }

    /**
     * A missing name or value is reported as "unknown" rather than left out.
     */
    override fun invoke(res: Params) {
        // 请求失败，记录原因
        trackEvent(
            "contact_order_info_request_fail",
            mapOf(
                "phone" to request.phone,
                "reason" to "network_error",
                "error_code" to (res.name ?: "unknown"),
                "error_msg" to (res.value ?: "unknown")
            )
        )

        // 记录调用弹窗失败
        ToastUtil.logger().d("dev", "来电弹窗展示失败")

        // 记录调用弹窗失败到体验质量埋点
        ExperienceLogger.logEvent("contact_order_info_dialog_request_fail", null)
    }

}
