package app.util;

/**
 * The device id the IM login sends, found once per process (LoginManager fills it from the stored
 * preference, android_id, the IMEI or a random UUID) and kept here for later logins.
 */
public final class DeviceUtil {
    public static volatile String deviceId;

    private DeviceUtil() {
    }
}
