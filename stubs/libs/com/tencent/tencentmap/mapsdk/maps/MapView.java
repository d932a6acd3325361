/* Stand-in for the Tencent map SDK's MapView: the served SDK (4.3.9.9) draws through a native
 * engine that can't load on the JVM. This view draws nothing; its map keeps the camera, markers and
 * lines it is given, moves the camera as each CameraUpdate says and tells the camera listener when
 * a move ends, as the real map does after its animation. Its other members do nothing.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.CamerParameter;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private TencentMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        if (map == null) {
            map = (TencentMap) Proxy.newProxyInstance(TencentMap.class.getClassLoader(),
                    new Class<?>[]{TencentMap.class}, new StandInMap());
        }
        return map;
    }

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    private static final class StandInMap implements InvocationHandler {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<Object> overlays = new ArrayList<>();
        private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.39747), 10f, 0f, 0f);
        private TencentMap.OnCameraChangeListener cameraListener;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "getCameraPosition":
                    return camera;
                case "moveCamera":
                case "animateCamera":
                    move(((CameraUpdate) args[0]).getParams());
                    return null;
                case "setOnCameraChangeListener":
                    cameraListener = (TencentMap.OnCameraChangeListener) args[0];
                    return null;
                case "addOnMapLoadedCallback":
                case "setOnMapLoadedCallback":
                    TencentMap.OnMapLoadedCallback loaded = (TencentMap.OnMapLoadedCallback) args[0];
                    main.post(loaded::onMapLoaded);
                    return null;
                case "addMarker":
                    return overlay(Marker.class, args[0]);
                case "addPolyline":
                    return overlay(Polyline.class, args[0]);
                case "clearAllOverlays":
                    overlays.clear();
                    return null;
                case "getUiSettings":
                    return Proxy.newProxyInstance(UiSettings.class.getClassLoader(), new Class<?>[]{UiSettings.class},
                            (p, m, a) -> nothing(m));
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "StandInMap" + overlays;
                default:
                    return nothing(method);
            }
        }

        private void move(CamerParameter update) {
            LatLng target = camera.target;
            float zoom = camera.zoom;
            if (update.iCamerType == CamerParameter.NEWLATLNG) {
                target = update.newLatLng_latLng;
            } else if (update.iCamerType == CamerParameter.NEWLATLNG_ZOOM) {
                target = update.newLatLngZoom_latLng;
                zoom = update.newLatLngZoom_zoom;
            } else if (update.iCamerType == CamerParameter.NEWLATLNG_BOUNDS) {
                target = update.newLatLngBounds_bounds.getCenter();
            } else if (update.iCamerType == CamerParameter.NEWCAMER_POSITION) {
                target = update.newCameraPosition_cameraPosition.target;
                zoom = update.newCameraPosition_cameraPosition.zoom;
            }
            CameraPosition moved = new CameraPosition(target, zoom, 0f, 0f);
            camera = moved;
            main.post(() -> {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                    cameraListener.onCameraChangeFinished(moved);
                }
            });
        }

        /** A marker or line: kept on the map until removed; what it was made from is its options. */
        private Object overlay(Class<?> type, Object options) {
            Object overlay = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                switch (m.getName()) {
                    case "remove":
                        overlays.removeIf(o -> o == p);
                        return null;
                    case "hashCode":
                        return System.identityHashCode(p);
                    case "equals":
                        return p == a[0];
                    case "toString":
                        return String.valueOf(options);
                    default:
                        return nothing(m);
                }
            });
            overlays.add(overlay);
            return overlay;
        }

        private static Object nothing(Method method) {
            Class<?> type = method.getReturnType();
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            return null;
        }
    }
}
