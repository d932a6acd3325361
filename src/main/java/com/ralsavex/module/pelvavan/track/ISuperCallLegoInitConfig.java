/*
 * Supplies the settings that SuperCallLegoManager.init(Context, ISuperCallLegoInitConfig) reads
 * one by one and copies onto a LegoConfig builder before initializing the logger. getLogEnable is
 * read twice there: once for the LegoLogUtil switch and once for the builder's logEnable flag.
 * Latitude and longitude are plain doubles with no range check in that init method.
 */
package com.ralsavex.module.pelvavan.track;

public interface ISuperCallLegoInitConfig {
    /**
     * 申请洛卡的appId
     */
    public String getAppId();

    /**
     * 应用名称
     */
    public String getProduceId();

    /**
     * 渠道码
     */
    public String getChannel();

    /**
     * 是否使用隐私数据： deviceid类数据
     */
    public boolean getUsePrivacyInfo();

    /**
     * 设备id
     */
    public String getDeviceId();

    /**
     * 软件版本
     */
    public String getSoftVersion();

    /**
     * debug模式
     */
    public boolean getLogEnable();

    /**
     * 是否开启数据池日志
     */
    public boolean getDataPoolLogEnable();

    /**
     * 纬度
     */
    public double getLatitude();

    /**
     * 经度
     */
    public double getLongitude();

    /**
     * uid
     */
    public String getUid();

    /**
     * deviceqid
     */
    public String getDeviceQId();

    /**
     * sendurl
     */
    public String getSendUrl();

    /**
     * sendurlopenclient
     */
    public String getSendUrlOpenClient();

    /**
     * sendImmediately
     */
    public boolean getReportImmediately();
}
