/*
 * Measures battery drain across an on-site service by pairing two web-bridge calls for each order.
 * A start action stores the current time and battery level in ExperienceLogger.samples, keyed by
 * the orderId taken from extras. A matching end action removes that entry and logs the elapsed
 * milliseconds and the drop in level as an event. For a given orderId the start call has to come
 * before the end call, and both actions do nothing while the battery observer reports charging.
 */
package app.web.ability

import app.tracking.ExperienceLogger
import app.tracking.ServiceStartInfo
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class NotificationAbility : WebContainerAbility() {
    @AbilityMethodForWeb(param = NotificationParam::class)
    fun up_notification(req: WebViewJsRequest<NotificationParam>) {
        val param: NotificationParam = req.param
        when (param.action) {
            ACTION_START_ON_SITE_SERVICE -> {
                // If extras is missing or has no orderId key, the call returns without recording
                // anything.
                val orderId: String = param.extras?.get("orderId") ?: return
                // No battery consumption is tracked while this flag is set
                if (ExperienceLogger.batteryObserver.isCharging) {
                    return
                }
                // A second start for the same orderId overwrites the earlier sample.
                ExperienceLogger.samples[orderId] =
                    ServiceStartInfo(System.currentTimeMillis(), ExperienceLogger.batteryObserver.batteryLevel)
            }
            ACTION_END_ON_SITE_SERVICE -> {
                val orderId: String = param.extras?.get("orderId") ?: return
                if (!ExperienceLogger.batteryObserver.isCharging) {
                    // Removing the entry instead of reading it means each start sample is used by
                    // at most one end call; an end with no stored start logs nothing.
                    val startInfo = ExperienceLogger.samples.remove(orderId)
                    if (startInfo != null) {
                        val duration = System.currentTimeMillis() - startInfo.time
                        // Example: a start at level 80 and an end at level 72 give a
                        // battery_consume of 8. If the level rose in between, the value is
                        // negative.
                        val consumed = startInfo.batteryLevel - ExperienceLogger.batteryObserver.batteryLevel
                        ExperienceLogger.logEvent(
                            "order_service_battery_consume",
                            mapOf(
                                "time" to duration.toString(),
                                "battery_consume" to consumed.toString(),
                            )
                        )
                    }
                }
            }
            else -> {}
        }
    }

    data class NotificationParam(
        @AbilityRequiredFiled val action: String,
        val extras: Map<String, String>? = null,
    ) : WebInvokeParam()

    companion object {
        const val ACTION_START_ON_SITE_SERVICE = "start_on_site_service"
        const val ACTION_END_ON_SITE_SERVICE = "end_on_site_service"
    }
}
