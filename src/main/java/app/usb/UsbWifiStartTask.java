/*
 * Runnable that UsbRetryScheduler starts at half the timeout count. It checks that service name,
 * IP and context are non-null, then calls UsbMgrUtils.startUsbmuxdbywifi with them and the
 * context's package name.
 */
package app.usb;

import android.content.Context;

import com.ralsavex.huntertools.utils.UsbMgrUtils;

import kotlin.jvm.internal.Intrinsics;

public final class UsbWifiStartTask implements Runnable {
    public final String serviceName;
    public final String serviceIp;
    public final Context appContext;

    @Override
    public final void run() {
        // These checks throw before any UsbMgrUtils call, so a missing value never reaches the
        // start call.
        Intrinsics.checkNotNullParameter(serviceName, "$serviceName");
        Intrinsics.checkNotNullParameter(serviceIp, "$serviceIp");
        Intrinsics.checkNotNullParameter(appContext, "$context");
        UsbMgrUtils usbMgrUtils = UsbMgrUtils.INSTANCE;
        String packageName = appContext.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        usbMgrUtils.startUsbmuxdbywifi(serviceName, serviceIp, packageName);
    }

    public UsbWifiStartTask(String serviceName, String serviceIp, Context context) {
        this.serviceName = serviceName;
        this.serviceIp = serviceIp;
        this.appContext = context;
    }
}
