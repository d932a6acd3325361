/*
 * Shared stateless runnable that calls UsbMgrUtils.exitWifimuxd on whatever thread runs it.
 */
package app.usb;

import com.ralsavex.huntertools.utils.UsbMgrUtils;

public final class UsbExitTask implements Runnable {
    public static final UsbExitTask instance = new UsbExitTask();
    @Override
    public final void run() {
        UsbMgrUtils helper = UsbMgrUtils.INSTANCE;
        helper.exitWifimuxd();
    }
}
