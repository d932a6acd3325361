/*
 * Shared RxJava consumer of tick counts that only enforces the timeout; unlike UsbRetryScheduler,
 * it starts no connection task. Once a tick reaches QualityInspectionTools' timeout count, it
 * disposes the Wi-Fi checks and, when a listener is registered, reports the escaped timeout
 * message with code "-1". Ticks below the count do nothing.
 */
package app.usb;

import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.listener.ReportListener;
import com.ralsavex.huntertools.utils.UsbMgrUtils;

import app.text.util.StringHelper;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class UsbTimeoutReporter implements Consumer {
    public static final UsbTimeoutReporter instance = new UsbTimeoutReporter();

    @Override
    public final void accept(Object obj) {
        Long times = (Long) obj;
        Intrinsics.checkNotNullExpressionValue(times, "times");
        long tick = times.longValue();
        QualityInspectionTools qualityTools = QualityInspectionTools.INSTANCE;
        
        // With a count of 30, ticks 0 to 29 are ignored, while tick 30 and each later tick trigger
        // disposal and a report.
        if (tick >= qualityTools.getMTimeOutCount$huntertools_release()) {
            UsbMgrUtils safeUsbManager = UsbMgrUtils.INSTANCE;
            safeUsbManager.disposeWifiChecks();
            
            // 上报超时结果
            ReportListener listener = qualityTools.getMListener$huntertools_release();
            // Without a listener the checks are still disposed, but nothing is reported.
            if (listener != null) {
                StringHelper.reportResultJson(
                    StringHelper.buildCheckResult(
                        "-1", 
                        "code", 
                        "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u786e\u8ba4\u8be5\u673a\u5668\u662f\u5426\u8fdb\u884c\u63d2\u7ebf\u4fe1\u4efb\u3002", 
                        "msg", 
                        "", 
                        "param", 
                        "-1", 
                        null, 
                        "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u786e\u8ba4\u8be5\u673a\u5668\u662f\u5426\u8fdb\u884c\u63d2\u7ebf\u4fe1\u4efb\u3002", 
                        null, 
                        ""
                    ), 
                    "Gson().toJson(checkResultVo)", 
                    listener
                );
            }
        }
    }
}
