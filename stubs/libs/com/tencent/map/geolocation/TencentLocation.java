/* Stand-in for the Tencent location SDK's TencentLocation (the registry serves only version 7.2.8,
 * whose classes fail the JVM's bytecode verifier and which lacks getadCode): a fix with the members
 * the app reads.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getSpeed();

    float getBearing();

    String getCity();

    String getadCode();
}
