package app.service.api;

@Deprecated
public interface DeviceInfo {
    int getSdkVersion();

    int[] getScreenSize();

    boolean isRooted();

    String getDeviceId();

    String getModel();
}
