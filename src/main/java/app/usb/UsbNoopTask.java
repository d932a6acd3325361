/*
 * Shared runnable that UsbRetryScheduler starts on ticks that are neither the halfway point nor
 * past the timeout.
 */
package app.usb;

import com.ralsavex.huntertools.utils.UsbMgrUtils;

public final class UsbNoopTask implements Runnable {
    public static final UsbNoopTask instance = new UsbNoopTask();
    @Override
    public final void run() {
        // only reads UsbMgrUtils, does nothing else
        UsbMgrUtils usbMgrUtils = UsbMgrUtils.INSTANCE;
    }
}
