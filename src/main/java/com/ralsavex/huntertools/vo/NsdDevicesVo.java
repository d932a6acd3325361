/*
 * Holds one discovered service as a name and an IP address string, set and read through plain
 * accessors.
 */
package com.ralsavex.huntertools.vo;

import androidx.annotation.Keep;

/**
 * @Description : 类描述：安卓端发现的设备
 */
@Keep
public class NsdDevicesVo {

    private String serviceName;
    /**
     * Kept as text with no format check here, so whatever string is set is returned unchanged.
     */
    private String serviceIp;

    public String getServiceIp() {
        return serviceIp;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceIp(String serviceIp) {
        this.serviceIp = serviceIp;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public String toString() {
        return "NsdDevicesVo{" +
                "serviceName='" + serviceName + '\'' +
                ", serviceIp='" + serviceIp + '\'' +
                '}';
    }
}
