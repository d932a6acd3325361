/*
 * Runnable that does the same as UsbWifiStartTask. It checks that name, IP and context are
 * non-null, then passes them with the context's package name to UsbMgrUtils.startUsbmuxdbywifi on
 * the thread that runs it.
 */
package app.usb;

import android.content.Context;

import com.ralsavex.huntertools.utils.UsbMgrUtils;

import kotlin.jvm.internal.Intrinsics;

public final class UsbWifiStartAltTask implements Runnable {
    public final String serviceName;
    public final String serviceIp;
    public final Context appContext;

    @Override
    public final void run() {
        String svcName = serviceName;
        String svcIp = serviceIp;
        Context ctx = appContext;
        
        Intrinsics.checkNotNullParameter(svcName, "$serviceName");
        Intrinsics.checkNotNullParameter(svcIp, "$serviceIp");
        Intrinsics.checkNotNullParameter(ctx, "$context");
        
        UsbMgrUtils instance = UsbMgrUtils.INSTANCE;
        // The package name is read from the stored context at run time, not at construction.
        String pkg = ctx.getPackageName();
        Intrinsics.checkNotNullExpressionValue(pkg, "context.packageName");
        
        instance.startUsbmuxdbywifi(svcName, svcIp, pkg);
    }

    public UsbWifiStartAltTask(String name, String ip, Context ctx) {
        this.serviceName = name;
        this.serviceIp = ip;
        this.appContext = ctx;
    }
}
