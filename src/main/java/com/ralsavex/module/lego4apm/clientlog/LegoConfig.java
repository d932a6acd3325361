/*
 * Holds the settings a client-log uploader reads: app and device identity, location, log switches,
 * two send URLs and upload timing. An instance comes either from the Builder, whose build returns
 * the one config it created, or from a Parcel. isValid gates use on the appid and both URLs being
 * present. writeToParcel and the Parcel constructor must keep the same field order and types,
 * because fields are read back by position, not by name.
 */
package com.ralsavex.module.lego4apm.clientlog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Config For Lego
 */
@Deprecated
public class LegoConfig implements Parcelable {

    /**
     * Android rebuilds instances from a Parcel through this CREATOR, which calls the Parcel
     * constructor; newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<LegoConfig> CREATOR = new Creator<LegoConfig>() {
        @Override
        public LegoConfig createFromParcel(Parcel source) {
            return new LegoConfig(source);
        }

        @Override
        public LegoConfig[] newArray(int size) {
            return new LegoConfig[size];
        }
    };
    public String appid;
    public String produceid;
    public String channel;
    public String softVersion;
    public String uid;
    public String deviceId;
    /**
     * Fields without an initializer start as null, 0 or false, so an unset config reports location
     * 0,0, an upload interval of 0 and every switch off.
     */
    public boolean usePrivacyInfo = false;
    public String deviceQId;
    public double latitude = 0D;
    public double longitude = 0D;
    public boolean logEnable = false;
    public boolean dataPoolLogEnable = false;
    public String sendUrlOpenClient;
    public String sendUrl;
    public long uploadInterval;
    public boolean reportImmediately;
    public long immediatelyEndTimestamp;
    public boolean requestRemoveLatlon;
    public boolean uploadException;

    /**
     * Private, so outside code can only get an instance through the Builder or a Parcel.
     */
    private LegoConfig() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it, and a boolean comes back from
     * a byte where any nonzero value is true. A new field must go at the same position in both
     * methods, or every later field is read from the wrong bytes.
     */
    public LegoConfig(Parcel in) {
        appid = in.readString();
        produceid = in.readString();
        channel = in.readString();
        softVersion = in.readString();
        uid = in.readString();
        deviceId = in.readString();
        usePrivacyInfo = in.readByte() != 0;
        deviceQId = in.readString();

        latitude = in.readDouble();
        longitude = in.readDouble();

        logEnable = in.readByte() != 0;
        dataPoolLogEnable = in.readByte() != 0;
        sendUrlOpenClient = in.readString();
        sendUrl = in.readString();

        // These three follow reportImmediately, immediatelyEndTimestamp, uploadInterval, which
        // differs from the declaration order but matches writeToParcel.
        reportImmediately = in.readByte() != 0;
        immediatelyEndTimestamp = in.readLong();
        uploadInterval = in.readLong();
        requestRemoveLatlon = in.readByte() != 0;
        uploadException = in.readByte() != 0;
    }

    public static Builder createBuidler() {
        return new Builder();
    }

    /**
     * Returns false for a null config or when the send URL, the open-client send URL or the appid
     * is null or of zero length; other fields such as uid or channel are not checked.
     */
    public static boolean isValid(LegoConfig config) {
        return !(null == config
                || TextUtils.isEmpty(config.getSendUrl())
                || TextUtils.isEmpty(config.getSendUrlOpenClient())
                || TextUtils.isEmpty(config.getAppid()));
    }

    public String getAppid() {
        return appid;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceQId() {
        return deviceQId;
    }

    public long getImmediatelyEndTimestamp() {
        return immediatelyEndTimestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProduceid() {
        return produceid;
    }

    public String getSendUrl() {
        return sendUrl;
    }

    public String getSendUrlOpenClient() {
        return sendUrlOpenClient;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    /**
     * A null uid reads as "0", so callers of this getter never see null, while toString and
     * writeToParcel use the raw field and still carry null.
     */
    public String getUid() {
        if (uid == null) {
            return "0";
        }
        return uid;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    public boolean isDataPoolLogEnable() {
        return dataPoolLogEnable;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public boolean isReportImmediately() {
        return reportImmediately;
    }

    public boolean isRequestRemoveLatlon() {
        return requestRemoveLatlon;
    }

    public boolean isUploadException() {
        return uploadException;
    }

    public boolean isUsePrivacyInfo() {
        return usePrivacyInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImmediatelyEndTimestamp(long immediatelyEndTimestamp) {
        this.immediatelyEndTimestamp = immediatelyEndTimestamp;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setReportImmediately(boolean reportImmediately) {
        this.reportImmediately = reportImmediately;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUploadInterval(long uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out usePrivacyInfo, latitude, longitude, uploadInterval and uploadException, and
        // prints uid raw rather than through getUid.
        return new StringBuilder("ConfigInfo{appid='").append(appid).append('\'')
                .append(", produceid='").append(produceid).append('\'')
                .append(", channel='").append(channel).append('\'')
                .append(", softVersion='").append(softVersion).append('\'')
                .append(", uid='").append(uid).append('\'')
                .append(", deviceId='").append(deviceId).append('\'')
                .append(", deviceQId='").append(deviceQId).append('\'')

                .append(", logEnable=").append(logEnable)
                .append(", dataPoolLogEnable=").append(dataPoolLogEnable)

                .append(", sendUrlOpenClient='").append(sendUrlOpenClient).append('\'')
                .append(", sendUrl='").append(sendUrl).append('\'')
                .append(", reportImmediately='").append(reportImmediately).append('\'')
                .append(", immediatelyEndTimestamp='").append(immediatelyEndTimestamp).append('\'')
                .append(", requestRemoveLatlon='").append(requestRemoveLatlon).append('\'')
                .append('}')
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as a 1 or 0 byte; a null string written here comes back as null from
        // readString in the Parcel constructor.
        dest.writeString(appid);
        dest.writeString(produceid);
        dest.writeString(channel);
        dest.writeString(softVersion);
        dest.writeString(uid);
        dest.writeString(deviceId);
        dest.writeByte((byte) (usePrivacyInfo ? 1 : 0));
        dest.writeString(deviceQId);

        dest.writeDouble(latitude);
        dest.writeDouble(longitude);

        dest.writeByte((byte) (logEnable ? 1 : 0));
        dest.writeByte((byte) (dataPoolLogEnable ? 1 : 0));
        dest.writeString(sendUrlOpenClient);
        dest.writeString(sendUrl);

        dest.writeByte((byte) (reportImmediately ? 1 : 0));
        dest.writeLong(immediatelyEndTimestamp);
        dest.writeLong(uploadInterval);
        dest.writeByte((byte) (requestRemoveLatlon ? 1 : 0));
        dest.writeByte((byte) (uploadException ? 1 : 0));
    }

    /**
     * Holds one LegoConfig made in its constructor; since config is public, callers set its public
     * fields directly before calling build.
     */
    public static class Builder {
        public final LegoConfig config;

        public Builder() {
            config = new LegoConfig();
        }

        /**
         * Returns the same instance on every call, so changes made through the builder after a
         * build show up in the config already returned.
         */
        public LegoConfig build() {
            return config;
        }
    }
}
