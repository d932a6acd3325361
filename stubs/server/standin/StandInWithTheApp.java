/*
 * Stand-in backend: starts before the app's own onCreate in every Robolectric run
 * (robolectric.properties names this shadow of Application), so the HTTP clients the app builds
 * while it starts already trust the stand-in's certificates and go through it.
 */
package standin;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(Application.class)
public class StandInWithTheApp extends ShadowApplication {
    @Implementation
    protected void onCreate() {
        StandIn.start();
        standin.device.BackCamera.install(RuntimeEnvironment.getApplication());
    }
}
