/*
 * RxJava consumer driven by a stream of counts during USB trust checking. Each count other than
 * the timeout count polls the phone named by serialRef for device_info. A reply with Code 0 stores
 * the reply, stops the checks and reports completion. The count equal to the timeout count stops
 * the checks, traces the timeout and reports it instead.
 */
package app.usb

import com.ralsavex.huntertools.QualityInspectionTools
import com.ralsavex.huntertools.lego.LegoUtil
import com.ralsavex.huntertools.utils.UsbMgrUtils
import java.util.Collections
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class UsbTrustCallback(
    private val serialRef: Ref.ObjectRef<String>
) : io.reactivex.functions.Consumer<Any?> {

    /**
     * A null count, or one not equal to mTimeOutCount, asks the phone for device_info again; an equal count
     * takes the timeout path.
     */
    override fun accept(t: Any?){
        // A value that is neither a Long nor null throws here out of accept.
        val count = t as Long?
            if (count == null || count != QualityInspectionTools.mTimeOutCount.toLong()) {
            Collections.synchronizedList(
                listOf(
                    "get_crash_reports",
                    "device_battery",
                    "device_testing_items",
                    "device_factory_default",
                    "device_info_ext",
                    "device_smart_battery",
                    "device_loaded",
                    "device_older_smart_battery"
                )
            )
            val result = UsbMgrUtils.goAppActionRequest(
                serialRef.element as String,
                "device_info",
                "Android",
                ""
            )
            // The reply must be JSON text, or JSONObject throws out of accept and no completion is
            // reported.
            val jsonObject = JSONObject(result)

            // Only a present Code of 0 counts as trusted; any other reply leaves the checks
            // running for the next count.
            if (jsonObject.has("Code") && jsonObject.getInt("Code") == 0) {
                // isDoExecutor is set before these steps and cleared after them, so it only blocks
                // entry while they run.
                if (!QualityInspectionTools.isDoExecutor) {
                    UsbMgrUtils.disposeTrustChecks()
                    UsbMgrUtils.activationUuid = result
                    QualityInspectionTools.isDoExecutor = true
                    QualityInspectionTools.cancelFuture()
                    UsbMgrUtils.disposeTrustChecks()
                    QualityInspectionTools.hasCheckComplete = true
                    QualityInspectionTools.isDoExecutor = false
                    QualityInspectionTools.onUSBTrustComplete(serialRef.element as String)
                }
            }
        } else {
            // Timeout path: stop the checks first, then trace the timeout and notify.
            UsbMgrUtils.disposeTrustChecks()
            LegoUtil.trace("page_usb","action_trust_time_out")
            QualityInspectionTools.onTrustTimeOut()
        }
    }

}
