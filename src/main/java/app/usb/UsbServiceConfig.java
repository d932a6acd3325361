/*
 * Holds a context, service name and IP, and on construction overwrites the static
 * ReportConfig.filePath, so the most recently built config decides that path.
 */
package app.usb;

import android.content.Context;

import app.text.util.StringHelper;

public class UsbServiceConfig {
    public Context context;
    public String serviceName;
    public String serviceIp;

    public UsbServiceConfig(Context context, String name, String ip) {
        this.context = context;
        this.serviceName = name;
        this.serviceIp = ip;
        // ip + "/" + name
        String formattedServiceName = StringHelper.concatThreeStrings(ip, "/", name);
        ReportConfig.filePath = formattedServiceName;
    }
}
