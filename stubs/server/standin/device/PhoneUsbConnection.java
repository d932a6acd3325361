/*
 * Stand-in for the USB connection to the phone of UsbPhone: reads its serial number (the platform's
 * native read answers nothing under Robolectric). The rest is Robolectric's own connection shadow.
 */
package standin.device;

import android.hardware.usb.UsbDeviceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@Implements(UsbDeviceConnection.class)
public class PhoneUsbConnection extends ShadowUsbDeviceConnection {
    @Implementation
    protected String getSerial() {
        return UsbPhone.phone().get("usbSerial").getAsString();
    }
}
