/*
 * RxJava consumer, run on each tick, that walks a map of connected USB devices. For a device
 * without permission it sends a permission request with a broadcast PendingIntent for the
 * USB_PERMISSION action. For a device that already has permission it disposes the shared
 * UsbMgrUtils.pollDisposable. The map, manager and context are captured at construction and reused
 * on every tick.
 */
package app.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.ralsavex.huntertools.utils.UsbMgrUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class UsbPermissionRequester implements Consumer {
    public final HashMap devicesMap;
    public final UsbManager usbManager;
    public final Context appContext;

    @Override
    public final void accept(Object obj) {
        HashMap connectedDevices = devicesMap;
        UsbManager usbSysService = usbManager;
        Context ctx = appContext;
        
        Intrinsics.checkNotNullParameter(ctx, "$context");
        
        Long t = (Long) obj;
        
        Set<Map.Entry<String, UsbDevice>> deviceEntries = connectedDevices.entrySet();
        
        Iterator iterator = deviceEntries.iterator();
        // Every device is visited on every tick, so a device that still lacks permission gets a
        // fresh request each time.
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            UsbDevice device = (UsbDevice) entry.getValue();
            
            if (usbSysService.hasPermission(device)) {
                io.reactivex.disposables.Disposable disposable = UsbMgrUtils.pollDisposable;
                // With no subscription stored there is nothing to stop, so the loop moves on to
                // the next device.
                if (disposable == null) continue;
                disposable.dispose();
            } else {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    ctx, 
                    0, 
                    new Intent("com.android.usb.USB_PERMISSION"), 
                    0
                );
                usbSysService.requestPermission(device, pendingIntent);
            }
        }
    }

    public UsbPermissionRequester(HashMap devices, UsbManager manager, Context ctx) {
        this.devicesMap = devices;
        this.usbManager = manager;
        this.appContext = ctx;
    }
}
