/*
 * Stand-in backend: starts before the app's own onCreate in every Robolectric run
 * (robolectric.properties names this shadow of Application), so the HTTP clients the app builds
 * while it starts already trust the stand-in's certificates and go through it.
 */
package standin;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.welbelix.supermancall.core.notification.AppNotificationFetcher;
import com.welbelix.supermancall.core.user.UserManager;

import java.lang.reflect.Field;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.flow.internal.AbstractSharedFlow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(Application.class)
public class StandInWithTheApp extends ShadowApplication {
    /** UserManager's login state, process-wide as UserManager is, once an App's start has reached it. */
    private static Object loginStateFlow;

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
        standin.device.SharedStorage.install(RuntimeEnvironment.getApplication());
        // the notice fetcher is this run's App's, started by its onCreate as at a phone's process start: its started
        // flag is process-wide, and the first run's poll would go on handing every later run's logged-in user the
        // voice notice, whose line a run that ends mid-line leaves VoiceManager holding for every later one
        AppNotificationFetcher.INSTANCE.getStarted().set(false);
        // the login-state collectors that earlier runs' Apps started on the main thread end, as their processes would
        // have: each launches an IM login when the user logs in, and a hundred of them at once race in
        // LoginManager.login's one-login check and leave IM "logging in" or offline for good. At once, before this App's
        // onCreate and its test start their own (ended later, they took this run's Home its tab loading); UserManager is
        // made (from the App's store) only once an App is up, so the first App's start just takes its flow
        if (loginStateFlow != null) {
            endCollectors(loginStateFlow);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> loginStateFlow = UserManager.INSTANCE.getLoginStateFlow());
        }
    }

    /** Cancels the coroutine of each main-thread collector that waits on the state flow [flow] for its next value. */
    private static void endCollectors(Object flow) {
        try {
            Field slots = AbstractSharedFlow.class.getDeclaredField("slots");
            slots.setAccessible(true);
            Object[] each = (Object[]) slots.get(flow);
            for (int i = 0; each != null && i < each.length; i++) {
                if (each[i] == null) continue;
                Field state = each[i].getClass().getDeclaredField("_state");
                state.setAccessible(true);
                Object waiting = state.get(each[i]);
                if (waiting instanceof Continuation && ((Continuation<?>) waiting).getContext()
                        .get(ContinuationInterceptor.Key) instanceof MainCoroutineDispatcher) {
                    JobKt.cancel(((Continuation<?>) waiting).getContext(), null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
