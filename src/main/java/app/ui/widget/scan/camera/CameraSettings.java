package app.ui.widget.scan.camera;

import android.content.Context;

import com.welbelix.architecture.utils.Utils;

/** The scanner's torch setting, kept in the app's preferences when the camera is released. */
public final class CameraSettings {
    public static final String cacheKey = "scanner_camera_torch";
    /** The torch state last set on the camera, or null when it was never set. */
    public static Boolean cachedValue;

    private CameraSettings() {
    }

    public static void putFlag(String key, boolean value, boolean commit) {
        android.content.SharedPreferences.Editor editor = Utils.getApp()
                .getSharedPreferences("scanner_camera_settings", Context.MODE_PRIVATE).edit().putBoolean(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
