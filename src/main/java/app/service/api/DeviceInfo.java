/*
 * Service interface exposing screen dimensions, network availability and device identifiers.
 */
package app.service.api;

@Deprecated
public interface DeviceInfo {
    int getScreenWidth();

    int[] getScreenSize();

    boolean isNetworkAvailable();

    String getDeviceId();

    String getBrand();
}
