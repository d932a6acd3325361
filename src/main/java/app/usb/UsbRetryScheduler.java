/*
 * RxJava consumer of tick counts that starts a connection task once and enforces a timeout count
 * taken from QualityInspectionTools. At or past that count it disposes the Wi-Fi checks and, if a
 * listener is set, reports the escaped timeout message with code "-1". Exactly at half the count
 * it starts UsbWifiStartTask on a new thread. Every other tick starts UsbNoopTask instead.
 */
package app.usb;

import android.content.Context;

import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.listener.ReportListener;
import com.ralsavex.huntertools.utils.UsbMgrUtils;

import app.text.util.StringHelper;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class UsbRetryScheduler implements Consumer {
    public final String serviceName;
    public final String serviceIp;
    public final Context appContext;

    @Override
    public final void accept(Object obj) {
        String name = serviceName;
        String ip = serviceIp;
        Context ctx = appContext;
        
        Intrinsics.checkNotNullParameter(name, "$serviceName");
        Intrinsics.checkNotNullParameter(ip, "$serviceIp");
        Intrinsics.checkNotNullParameter(ctx, "$context");
        
        Long t = (Long) obj;
        Intrinsics.checkNotNullExpressionValue(t, "times");
        
        long tick = t.longValue();
        QualityInspectionTools tools = QualityInspectionTools.INSTANCE;
        
        // The check uses >=, so every tick at or past the count disposes and reports again for as
        // long as ticks keep arriving.
        if (tick >= tools.getMTimeOutCount$huntertools_release()) {
            UsbMgrUtils usbHelper = UsbMgrUtils.INSTANCE;
            usbHelper.disposeWifiChecks();
            
            // 上报超时结果
            ReportListener listener = tools.getMListener$huntertools_release();
            if (listener != null) {
                // The result is built from code "-1", the escaped message and an empty param, then
                // handed together with the listener to StringHelper.reportResultJson.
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
        } else {
            int timeOutCount = tools.getMTimeOutCount$huntertools_release();
            // Division rounds down: a count of 10 starts the task on tick 5, and a count of 7
            // starts it on tick 3.
            long halfDelay = (long) timeOutCount / 2;
            
            // 计数到达超时的一半时启动一次
            if (t.longValue() == halfDelay) {
                new Thread(new UsbWifiStartTask(name, ip, ctx)).start();
            } else {
                new Thread(UsbNoopTask.instance).start();
            }
        }
    }

    public UsbRetryScheduler(String serviceName, String serviceIp, Context appContext) {
        this.serviceName = serviceName;
        this.serviceIp = serviceIp;
        this.appContext = appContext;
    }
}
