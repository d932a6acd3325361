/* Stand-in for the Tencent location SDK's TencentLocationManager (see TencentLocation; its engine is
 * native and loads code at run time). Locates through Android's own GPS provider and hands each fix
 * on as a TencentLocation; city and adCode, which the SDK's servers would add, stay null. It works
 * through the process's current application (the one context the SDK keeps in an app's process).
 */
package com.tencent.map.geolocation;

import android.Manifest;
import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Map<TencentLocationListener, LocationListener> registered = new HashMap<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    private static Context context() {
        return ActivityThread.currentApplication();
    }

    private static LocationManager system() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    /** 0 once registered; 1 without a location permission or when Android's provider refuses. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return register(request, listener, false, Looper.getMainLooper());
    }

    /** One fix, then the listener is removed. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return register(request, listener, true, looper);
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forward = registered.remove(listener);
        if (forward != null) system().removeUpdates(forward);
    }

    private int register(TencentLocationRequest request, TencentLocationListener listener, boolean once, Looper looper) {
        removeUpdates(listener);
        Context context = context();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return 1;
        }
        LocationListener forward = fix -> {
            if (once) removeUpdates(listener);
            listener.onLocationChanged(new Fix(fix), TencentLocation.ERROR_OK, "OK");
        };
        try {
            system().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, forward, looper);
        } catch (RuntimeException e) {
            return 1;
        }
        registered.put(listener, forward);
        return 0;
    }

    private static final class Fix implements TencentLocation {
        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        public double getLatitude() { return location.getLatitude(); }

        public double getLongitude() { return location.getLongitude(); }

        public float getSpeed() { return location.getSpeed(); }

        public float getBearing() { return location.getBearing(); }

        public String getCity() { return null; }

        public String getadCode() { return null; }
    }
}
