/*
 * Classifies a newly attached USB device by its manufacturer name and reports it. A null or empty
 * name is traced and then handled as a missing permission through QualityInspectionTools.
 * Otherwise an inspection report thread is started, tagged "ios_attached" when the name contains
 * "Apple" and "android_attached" for any other name.
 */
package app.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.lego.LegoUtil;

import app.device.InspectionReporter;

import kotlin.jvm.internal.Intrinsics;

public final class UsbAttachHandler implements Runnable {
    public final UsbDevice device;
    public final Context appContext;

    public UsbAttachHandler(UsbDevice device, Context appContext) {
        this.device = device;
        this.appContext = appContext;
    }

    @Override
    public final void run() {
        // device must be non-null; this throws before the manufacturer name is read.
        Intrinsics.checkNotNullParameter(device, "$de");
        
        String manufacturerName = device.getManufacturerName();
        
        if (manufacturerName == null || manufacturerName.length() == 0) {
            LegoUtil.trace(
                "page_usb", 
                "attached_manufacturername_is_null"
            );
            QualityInspectionTools.INSTANCE.onNoPermission$huntertools_release();
        } else if (!kotlin.text.StringsKt.contains(manufacturerName, "Apple", false)) {
            new InspectionReporter().startReportThread(
                appContext, 
                "hunter_inspection_kit", 
                "android_attached"
            );
        } else {
            new InspectionReporter().startReportThread(
                appContext, 
                "hunter_inspection_kit", 
                "ios_attached"
            );
        }
    }
}
