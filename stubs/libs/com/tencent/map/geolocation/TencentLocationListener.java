/* Stand-in for the Tencent location SDK's listener (see TencentLocation). */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String provider, int status, String desc);
}
