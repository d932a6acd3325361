/*
 * Carries seventeen independent String values, each behind a plain getter and setter pair. Nothing
 * in the class derives, validates or links these values: each setter just stores its argument and
 * each getter returns it, so the bean is only as complete as the caller who fills it in.
 */
package com.welbelix.supermancall.features.webview.bean;

public class ContextInfoBean {

    /**
     * No field has an initializer, so any value never set reads back as null.
     */
    private String cityCode;
    private String xChannelId;
    private String systemType;
    private String xSensorsDeviceId;
    private String xNewUser;
    private String brandName;
    private String deviceId;
    /**
     * Capacities are kept as text, not numbers; the bean does no parsing or unit handling, so
     * their format is whatever the caller stored.
     */
    private String xDeviceRomCapacity;
    private String xChannelName;
    private String systemVersion;
    private String appVersion;
    /**
     * Also a String: no date type or time zone is applied here.
     */
    private String firstLaunchTime;
    private String appName;
    private String xAppNetwork;
    private String groupId;
    private String deviceName;
    private String xDeviceRamCapacity;

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Stores the argument as given; null and empty strings are accepted and nothing is trimmed.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Accessors for x-prefixed fields keep a lower-case x right after get or set; renaming them to
     * the getXChannelId style changes the method names any caller or reflective lookup depends on.
     */
    public String getxChannelId() {
        return xChannelId;
    }

    public void setxChannelId(String xChannelId) {
        this.xChannelId = xChannelId;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getxSensorsDeviceId() {
        return xSensorsDeviceId;
    }

    public void setxSensorsDeviceId(String xSensorsDeviceId) {
        this.xSensorsDeviceId = xSensorsDeviceId;
    }

    /**
     * A String, not a boolean, so any text a caller sets is kept as is.
     */
    public String getxNewUser() {
        return xNewUser;
    }

    public void setxNewUser(String xNewUser) {
        this.xNewUser = xNewUser;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getxDeviceRomCapacity() {
        return xDeviceRomCapacity;
    }

    public void setxDeviceRomCapacity(String xDeviceRomCapacity) {
        this.xDeviceRomCapacity = xDeviceRomCapacity;
    }

    public String getxChannelName() {
        return xChannelName;
    }

    public void setxChannelName(String xChannelName) {
        this.xChannelName = xChannelName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public void setFirstLaunchTime(String firstLaunchTime) {
        this.firstLaunchTime = firstLaunchTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getxAppNetwork() {
        return xAppNetwork;
    }

    public void setxAppNetwork(String xAppNetwork) {
        this.xAppNetwork = xAppNetwork;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getxDeviceRamCapacity() {
        return xDeviceRamCapacity;
    }

    public void setxDeviceRamCapacity(String xDeviceRamCapacity) {
        this.xDeviceRamCapacity = xDeviceRamCapacity;
    }
}
