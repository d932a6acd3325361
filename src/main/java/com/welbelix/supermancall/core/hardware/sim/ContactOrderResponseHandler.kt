/*
 * Acts as the success callback for a contact order request. It checks that the response exists,
 * that all seven of its text fields are non-empty and that a current activity exists, and only
 * then shows ContactOrderInfoDialog. If that check passes but a reserve time does not parse as a
 * Long, or showing throws, it traces a time_parse_error failure. If the check fails, it traces
 * which fields were empty and whether the activity was missing. Each failure path also writes a
 * debug log line and an experience-quality event.
 */
package com.welbelix.supermancall.core.hardware.sim

import app.lego.client.LegoInitializer
import app.tracking.ExperienceLogger
import app.util.common.ToastUtil
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.data.bean.ContactOrderInfo

/**
 * 联系人订单信息请求成功回调：校验数据后展示弹窗，否则记录失败原因
 */

class ContactOrderResponseHandler(
    private val request: ContactOrderInfo.Request,
) : (ContactOrderInfo.Response?) -> Unit {

    /**
     * Same string as ContactOrderInfoDialog.TAG, so both classes trace under one tag.
     */
    private val TAG = "ContactOrderInfoDialog"

    /**
     * 埋点日志记录
     *
     * @param event 事件名称
     * @param params 事件参数
     */
    fun trackEvent(event: String, params: Map<String, String>) {
        LegoInitializer.instance.client?.trace(
            TAG, event,
            null,
            params
        )
    }

    /**
     * The activity test is last in the && chain, so it is evaluated only when every field is
     * non-empty. A null response yields false through the elvis.
     */
    override fun invoke(response: ContactOrderInfo.Response?) {
        // 验证响应数据
        val isValidResponse =
            response?.let { response ->
                !response.address.isNullOrEmpty() &&
                !response.bizTypeDesc.isNullOrEmpty() &&
                !response.orderStatusDesc.isNullOrEmpty() &&
                !response.platformName.isNullOrEmpty() &&
                !response.reserveEndTime.isNullOrEmpty() &&
                !response.reserveStartTime.isNullOrEmpty() &&
                !response.orderDetailUrl.isNullOrEmpty() &&
                App.currentAct?.get() != null // Activity到最后判断
            } ?: false
        // 只有响应有效才显示弹窗
        if (isValidResponse) {
            // Parsing both times first keeps the later toLong calls in onDismiss from failing. For
            // example, "1699672271000" passes, while "12:30" throws NumberFormatException and
            // lands in the catch.
            try {
                // 验证时间字段是否可解析为 Long
                response!!.reserveStartTime!!.toLong()
                response!!.reserveEndTime!!.toLong()

                // 记录请求成功
                ContactOrderInfoDialog.trackEvent(
                    "contact_order_info_request_success",
                    mapOf(
                        "phone" to request.phone,
                        "platform" to response?.platformName,
                        "status" to response?.orderStatusDesc,
                        "biz_type" to response?.bizTypeDesc
                    )
                )

                // The activity is read again after validation; any throwable from here or from
                // showing the dialog is caught below.
                val activity = App.currentAct!!.get()!!
                ContactOrderInfoDialog.showContactOrderDialog(activity, response!!)

                // 记录调用弹窗成功
                ToastUtil.logger().d("dev", "来电弹窗展示成功")
            } catch (e: Throwable) {
                // Every throwable in the try is reported with reason time_parse_error, along with
                // its message and both raw times.
                e.printStackTrace();
                // 记录错误到埋点
                trackEvent(
                    "contact_order_info_request_fail",
                    mapOf(
                        "phone" to request.phone,
                        "reason" to "time_parse_error",
                        "error" to "${e.message}",
                        "start_time" to "${response?.reserveStartTime}",
                        "end_time" to "${response?.reserveEndTime}"
                    )
                )
                "${e.message}"
                // 记录调用弹窗失败
                ToastUtil.logger().d("dev", "来电弹窗展示失败")

                // 记录调用弹窗失败到体验质量埋点
                ExperienceLogger.logEvent("contact_order_info_dialog_request_fail", null)
                return@invoke
            }

        } else {
            // 响应无效，记录原因
            val failureReasons = mutableMapOf<String, String>()
            // Both keys are set first, so they are always present whatever the response holds.
            failureReasons["phone"] = request.phone
            failureReasons["reason"] = "invalid_response_data"

            // 如果 response 为 null，设置默认值为 true
            val responseData = response
            // A null response reports every field as empty.
            if (responseData == null) {
                failureReasons["address_empty"] = "true"
                failureReasons["biz_type_empty"] = "true"
                failureReasons["status_empty"] = "true"
                failureReasons["platform_empty"] = "true"
                failureReasons["start_time_empty"] = "true"
                failureReasons["end_time_empty"] = "true"
                failureReasons["url_empty"] = "true"
            } else {
                // 详细记录是哪些字段无效
                failureReasons["address_empty"] =
                    responseData.address.isNullOrEmpty().toString()
                // Each key holds "true" or "false"; a response missing only its address gives
                // address_empty "true" and every other field key "false".
                failureReasons["biz_type_empty"] =
                    responseData.bizTypeDesc.isNullOrEmpty()
                        .toString()
                failureReasons["status_empty"] =
                    responseData.orderStatusDesc.isNullOrEmpty()
                        .toString()
                failureReasons["platform_empty"] =
                    responseData.platformName.isNullOrEmpty().toString()
                failureReasons["start_time_empty"] =
                    responseData.reserveStartTime.isNullOrEmpty()
                        .toString()
                failureReasons["end_time_empty"] =
                    responseData.reserveEndTime.isNullOrEmpty()
                        .toString()
                failureReasons["url_empty"] =
                    responseData.orderDetailUrl.isNullOrEmpty().toString()
            }

            // 检查 Activity 状态
            failureReasons["activity_null"] =
                (App.currentAct?.get() == null).toString()

            // The map sent here always holds the phone, the reason, seven field flags and
            // activity_null.
            trackEvent(
                "contact_order_info_request_fail",
                failureReasons
            )

            // 记录调用弹窗失败
            ToastUtil.logger().d("dev", "来电弹窗展示失败")

            // 记录调用弹窗失败到体验质量埋点
            ExperienceLogger.logEvent("contact_order_info_dialog_request_fail", null)
        }
    }

}
