/*
 * Stand-in backend: starts before the app's own onCreate in every Robolectric run
 * (robolectric.properties names this shadow of Application), so the HTTP clients the app builds
 * while it starts already trust the stand-in's certificates and go through it.
 */
package standin;

import android.app.Application;
import android.provider.CalendarContract;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.welbelix.supermancall.core.notification.AppNotificationFetcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(Application.class)
public class StandInWithTheApp extends ShadowApplication {
    @Implementation
    protected void onCreate() {
        StandIn.start();
        // WorkManager's initializer, which the App's androidx-startup provider runs before the App's onCreate on a phone
        // (lifecycle-process's, beside it, stays out: its process-wide state would outlive this run's App into the next)
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        // the phone's calendar (standin.device.DeviceCalendar)
        Robolectric.setupContentProvider(standin.device.DeviceCalendar.class, CalendarContract.AUTHORITY);
        standin.device.BackCamera.install(RuntimeEnvironment.getApplication());
        standin.device.MediaProvider.install(RuntimeEnvironment.getApplication());
        // the notice fetcher is this run's App's, started by its onCreate as at a phone's process start: its started
        // flag is process-wide, and the first run's poll would go on handing every later run's logged-in user the
        // voice notice, whose line a run that ends mid-line leaves VoiceManager holding for every later one
        AppNotificationFetcher.INSTANCE.getStarted().set(false);
    }
}
