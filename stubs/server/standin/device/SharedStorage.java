/*
 * Stand-in for the phone's shared storage volume (/storage/emulated/0 on a phone), which a Robolectric
 * device has not got (Environment lists no external volume). StandInWithTheApp installs it with the App
 * in every run: the run's external storage directory, mounted, is the user's one external volume. As on
 * a phone, the app has no all-files access to it until the user allows it on the system's settings
 * page: its MANAGE_EXTERNAL_STORAGE app op stands at the default (Robolectric's app ops answer
 * "allowed" for an op never set).
 */
package standin.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

public class SharedStorage {
    public static void install(Context app) {
        // Robolectric's external storage directory, a new folder each run
        File volume = ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        ShadowEnvironment.setExternalStorageState(volume, Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }
}
