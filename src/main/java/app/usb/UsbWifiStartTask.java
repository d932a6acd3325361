package app.usb;

import android.content.Context;

import com.ralsavex.huntertools.utils.UsbMgrUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts usbmuxd over wifi for one service. UsbRetryScheduler runs it on a new thread at the
 * halfway tick.
 */
public final class UsbWifiStartTask implements Runnable {
    public final String serviceName;
    public final String serviceIp;
    public final Context appContext;

    @Override
    public final void run() {
        String packageName = serviceName;
        String packageName2 = serviceIp;
        Context packageName3 = appContext;
        UsbMgrUtils safeUsbManager = UsbMgrUtils.INSTANCE;
        // All three fields must be non-null. A null one throws on the running thread before any
        // start is tried.
        Intrinsics.checkNotNullParameter(packageName, "$serviceName");
        Intrinsics.checkNotNullParameter(packageName2, "$serviceIp");
        Intrinsics.checkNotNullParameter(packageName3, "$context");
        UsbMgrUtils usbMgrUtils = UsbMgrUtils.INSTANCE;
        // The app's package name becomes the third argument.
        String packageName4 = packageName3.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName4, "context.packageName");
        usbMgrUtils.startUsbmuxdbywifi(packageName, packageName2, packageName4);
    }

    public UsbWifiStartTask(String str, String str2, Context context) {
        this.serviceName = str;
        this.serviceIp = str2;
        this.appContext = context;
    }
}
