package scratch;

import android.content.Context;
import android.location.Location;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import com.tencent.tencentmap.mapsdk.maps.*;
import com.tencent.tencentmap.mapsdk.maps.model.*;
import com.tencent.map.geolocation.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test public void probe() {
        android.app.Application c = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(c).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        TencentLocationManager m = TencentLocationManager.getInstance(c);
        int r = m.requestLocationUpdates(TencentLocationRequest.create().setInterval(1000), new TencentLocationListener() {
            public void onLocationChanged(TencentLocation l, int e, String s) { System.out.println("LOC " + l.getLatitude() + " " + e); }
            public void onStatusUpdate(String a, int b, String d) {} });
        System.out.println("REQ " + r);
        Location l = new Location("gps"); l.setLatitude(31.2); l.setLongitude(121.5); l.setTime(System.currentTimeMillis());
        Shadows.shadowOf((android.location.LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        ShadowLooper.idleMainLooper();
        TencentMap map = new MapView(c).getMap();
        map.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition p) {}
            public void onCameraChangeFinished(CameraPosition p) { System.out.println("CAM " + p.target + " " + p.zoom); } });
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2, 121.5), 16f), 500, null);
        Marker mk = map.addMarker(new MarkerOptions(new LatLng(1, 2)));
        System.out.println("MAP " + map);
        mk.remove();
        System.out.println("MAP " + map + " " + map.getUiSettings());
        ShadowLooper.idleMainLooper();
    }
}
