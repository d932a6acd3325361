/*
 * Shows a popup with order details for an incoming caller's phone number. The companion's request
 * traces a start event and sends a POST whose body is the request serialized as JSON, handing the
 * result to ContactOrderInfoCallback; one hard-coded test number skips the network and shows
 * built-in sample data at once. showContactOrderDialog creates a fresh config, wraps it in
 * MyBaseDialog, stores the dialog and the response on it and shows it. setDelegate looks up the
 * views, and onDismiss then binds the click listeners and fills the views from response, so both
 * have to happen before onDismiss runs.
 */
package com.welbelix.supermancall.core.hardware.sim

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.lego.client.LegoInitializer
import app.selector.ui.DialogConfig
import app.calllog.ContactOrderCloseClickListener
import app.calllog.ContactOrderJumpClickListener
import app.calllog.ContactOrderRequestCallback
import app.common.HttpRequest
import com.welbelix.zlj_network.retrofit.Method
import app.util.common.ToastUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.data.bean.ContactOrderInfo
import com.welbelix.supermancall.data.repository.DataRepository
import com.welbelix.supermancall.data.repository.ContactOrderInfoCallback
import com.ralsavex.module.selector.R
import com.ralsavex.module.selector.dialog.MyBaseDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * 来电联系人订单信息展示弹窗
 * 
 * 根据手机号查询订单信息并展示弹窗
 */
@NBSInstrumented
class ContactOrderInfoDialog : DialogConfig {

    /**
     * These references stay null until setDelegate runs; the safe calls in onDismiss then skip any
     * that are missing.
     */
    var rootLayout: ConstraintLayout? = null
    var closeButton: AppCompatImageView? = null

    var statusText: AppCompatTextView? = null
    var platformText: AppCompatTextView? = null
    var bizTypeText: AppCompatTextView? = null
    var addressText: AppCompatTextView? = null
    var dateText: AppCompatTextView? = null
    var timeText: AppCompatTextView? = null

    /**
     * Order data read by onDismiss; set by showContactOrderDialog before the dialog is shown.
     */
    @JvmField
    var response: ContactOrderInfo.Response? = null


    /**
     * Each view is looked up by id in dialog_contact_order_info; a null delegate leaves every
     * reference null.
     */
    override fun setDelegate(delegate: AppCompatDelegate?) {
        rootLayout = delegate?.findViewById(R.id.root_layout)
        closeButton = delegate?.findViewById(R.id.close_button)
        
        statusText = delegate?.findViewById(R.id.status)
        platformText = delegate?.findViewById(R.id.platform)
        bizTypeText = delegate?.findViewById(R.id.biz_type)
        addressText = delegate?.findViewById(R.id.address)
        dateText = delegate?.findViewById(R.id.date)
        timeText = delegate?.findViewById(R.id.time)
    }

    /**
     * It attaches the close and jump listeners, both given this config, and writes the order
     * fields into the text views. It requires response and both reserve times to be non-null
     * strings that parse as Long; ContactOrderResponseHandler checks the times before showing.
     */
    override fun onDismiss() {
        closeButton?.setOnClickListener(ContactOrderCloseClickListener(this))
        rootLayout?.setOnClickListener(ContactOrderJumpClickListener(this))

        statusText?.text = response?.orderStatusDesc
        platformText?.text = response?.platformName
        bizTypeText?.text = response?.bizTypeDesc
        addressText?.text = response?.address

        // 设置预约日期 (MM/dd)
        dateText?.text = response!!.reserveStartTime!!.toLong().let { startMillis ->
            SimpleDateFormat("MM/dd", Locale.CHINA).format(Date(startMillis))
        }

        // 设置预约时间 (HH:mm-HH:mm)
        timeText?.text = buildString {
            // 将 13 位毫秒时间戳转换为时间
            val startMillis = response!!.reserveStartTime!!.toLong()
            // Locale.CHINA affects only the formatting symbols; the hour shown follows the
            // device's default time zone.
            append(
                try {
                    // Only the formatting is guarded here; a toLong failure above throws before
                    // reaching this try.
                    SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(startMillis))
                } catch (e: Exception) {
                    "-" // 格式化失败时显示占位符
                }
            )
            // Separator between start and end; if both formats failed, the text would read "---".
            append("-")
            // The end is formatted as HH:mm only. The sample data ends 90,061,000 ms, about 25
            // hours, after it starts, yet only the two clock times appear.
            val endMillis = response!!.reserveEndTime!!.toLong()
            append(
                try {
                    SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(endMillis))
                } catch (e: Exception) {
                    "-" // 格式化失败时显示占位符
                }
            )
        }
    }


    /**
     * The layout has to contain every id looked up in setDelegate.
     */
    override fun getLayoutRes(): Int = R.layout.dialog_contact_order_info

    override fun getAnimStyle(): Int = R.style.CouponAnimStyle

    override fun getBackgroundColor(): Int = R.color.selector_transparent

    override fun isDimEnabled(): Boolean = false

    override fun isCancelable(): Boolean = false


    /**
     * 90% of the shorter screen side, so the width is the same in portrait and landscape; for
     * example, a 1080x2400 screen gives 972.
     */
    override fun getWidth(): Int = ((min(
        ToastUtil.screenSize().width(),
        ToastUtil.screenSize().height()
    ) * 0.9).toInt())


    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.CENTER

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 0


    /**
     * 埋点日志记录
     * 
     * @param event 事件名称
     * @param params 事件参数
     */
    fun trackEvent(event: String, params: Map<String, String?>) {
        // Instance version used after showing; it traces under the same TAG as the companion's
        // trackEvent and skips the event when the client is null.
        LegoInitializer.instance.client?.trace(
            TAG, event,
            null,
            params
        )
    }

    /**
     * Set by showContactOrderDialog right after the MyBaseDialog is built, so code holding this
     * config can reach its dialog.
     */
    @JvmField
    var dialog: MyBaseDialog? = null

    companion object {
        /**
         * Shared by both trackEvent methods, and the same string is used by the two handler
         * classes.
         */
        const val TAG = "ContactOrderInfoDialog"
        
        /**
         * 请求联系人订单信息
         * 
         * @param request 请求参数
         */
        fun request(request: ContactOrderInfo.Request) {
            // 记录请求开始
            trackEvent(
                "contact_order_info_request_start",
                mapOf(
                    "phone" to request.phone,
                    "timestamp" to "${System.currentTimeMillis()}"
                )
            )
            
            /// 测试弹窗功能 //////////////////////////////////////////
            if (request.phone == "dev13900000000") {
                // The test path needs a current activity to host the dialog; without one, it
                // traces a failure and returns without sending any request.
                if (App.currentAct?.get() == null) {
                    trackEvent(
                        "contact_order_info_request_fail",
                        mapOf(
                            "reason" to "current_activity_null",
                            "phone" to request.phone
                        )
                    )
                    return
                }
                
                // 模拟响应数据用于测试
                val mockResponse = ContactOrderInfo.Response(
                    orderStatusDesc = "待上门",
                    bizTypeDesc = "上门回收",
                    platformName = "示例APP",
                    reserveStartTime = "1699672271000",
                    reserveEndTime = "1699762332000",
                    address = "示例路 1号 示例大厦 666楼 示例前台",
                    orderDetailUrl = "url"
                )

                // 记录测试数据使用
                trackEvent(
                    "contact_order_info_request_test_data",
                    mapOf(
                        "phone" to request.phone,
                        "platform" to mockResponse.platformName,
                        "status" to mockResponse.orderStatusDesc
                    )
                )



                // 直接显示弹窗
                showContactOrderDialog(App.currentAct!!.get()!!, mockResponse)
                // Returning here means the test number never reaches the network request below.
                return
            }
            /// 测试弹窗功能 //////////////////////////////////////////

            val repository = DataRepository.instance
            // The request is passed on so the later callbacks can include its phone number in
            // their events.
            val callback = ContactOrderRequestCallback(request)

            // 记录网络请求埋点
            val traceParams = HashMap<String, String>()
            // Any throwable from tracing only prints a stack trace, so the request below is still
            // sent.
            try {
                traceParams["data"] = ""
                traceParams["description"] = "网络请求: 来电弹窗展示"
                LegoInitializer.instance.client?.trace(
                    "LegacyLegoTrace",
                    "net_getContactOrderInfo",
                    null,
                    traceParams
                )
            } catch (e: Throwable) {
                // The error is printed but not rethrown, so tracing problems never stop the
                // request.
                e.printStackTrace()
            }

            val builder = HttpRequest.Builder()
            builder.method = Method.POST
            builder.putUrlName("jqma")
            builder.url = "/zzopen/recycle_superman/getContactOrderInfo"
            // The whole request object becomes the JSON body; json = true marks the body as JSON
            // for the builder.
            val body = ToastUtil.json().toJson(request)
            builder.json = true
            builder.body = body
            // No dialog is shown here; the result goes to ContactOrderInfoCallback together with
            // the repository and the wrapped callback.
            builder.build().execute(ContactOrderInfoCallback(repository, callback))
        }


        /**
         * 显示订单弹窗
         * 
         * @param activity 当前Activity
         * @param data 订单数据
         */
        fun showContactOrderDialog(activity: Context, data: ContactOrderInfo.Response) {
            // A new config for each call, so each dialog holds its own views and response.
            val dialogConfig = ContactOrderInfoDialog()

            // 创建弹窗实例
            val dialog = MyBaseDialog(activity, R.style.MyBaseDialog, dialogConfig)
            dialogConfig.dialog = dialog  // 保存弹窗引用
            // Set before dialog.show(), so it is already in place whenever onDismiss reads it with
            // !!.
            dialogConfig.response = data  // 保存订单数据
            dialog.show()

            // 记录弹窗显示
            dialogConfig.trackEvent(
                "contact_order_info_dialog_show",
                mapOf(
                    "platform" to data.platformName,
                    "status" to data.orderStatusDesc,
                    "biz_type" to data.bizTypeDesc,
                    "address" to data.address,
                    "start_time" to data.reserveStartTime,
                    "end_time" to data.reserveEndTime
                )
            )
        }

        /**
         * 埋点日志记录
         *
         * @param event 事件名称
         * @param params 事件参数
         */
        fun trackEvent(event: String, params: Map<String, String?>) {
            // Used by request and by ContactOrderResponseHandler; values may be null, since
            // Response fields are passed through as-is.
            LegoInitializer.instance.client?.trace(
                TAG, event,
                null,
                params
            )
        }
    }

}
