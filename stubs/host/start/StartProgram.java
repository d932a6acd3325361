/*
 * The start command's host (README "Start the program"): runs the stand-in backend, then the
 * program from its launcher under Robolectric the way a user meets it (the App from the manifest,
 * the launcher activity with the launcher intent, the permissions granted when asked, all-files
 * access allowed on the system's settings page when the app opens it), follows each screen it opens
 * once it has settled, and prints the screen reached, its visible text and the URL its web page
 * loaded. As it points the HTTP clients at the stand-in, it points the debug kit's IM server setting
 * at the stand-in IM server before the App starts (ImServerSetting), so a login brings the IM
 * session up. Not a test: plain `mvn test` skips it (its name doesn't end in
 * Test).
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;
import standin.StandInWithTheApp;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartProgram.ImServerSetting.class)
public class StartProgram {
    /** How many screens the run follows from the launcher at most. */
    private static final int MAX_SCREENS = 5;
    /** A screen has settled once what it shows has stayed the same this long... */
    private static final long SETTLED_MS = 2_000;
    /** ...or, at the latest, after this long. */
    private static final long MAX_WAIT_MS = 30_000;

    private final StringBuilder report = new StringBuilder();
    /** The screen the run reached. */
    public Activity screen;
    /** Each screen the run opened, in turn. */
    public final List<Activity> screens = new ArrayList<>();

    /**
     * The stand-in backend, started before the App's own onCreate as in every run, and the debug
     * kit's IM server setting (what its IM server dialog stores) naming the stand-in IM server.
     */
    @Implements(Application.class)
    public static class ImServerSetting extends StandInWithTheApp {
        @RealObject
        Application app;

        @Implementation
        protected void onCreate() {
            super.onCreate();
            StandIn standIn = StandIn.start();
            app.getSharedPreferences("im_server_prefs", Application.MODE_PRIVATE).edit()
                    .putString("selected_server", "custom").putString("custom_host", standIn.im.host())
                    .putInt("custom_port", standIn.im.port()).commit();
        }
    }

    @Test
    public void start() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        line("application: " + app.getClass().getName());
        grantRequestedPermissions(app);
        follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (screen != null) {
            line("screen reached: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
            line(shown(screen));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            line("last toast: " + toast);
        }
        Files.write(Paths.get("target", "start-program.txt"), report.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Once the user has acted on the screen reached, follows the screens the app goes on to open. */
    public void goOn() throws InterruptedException {
        settle(screen);
        follow(Shadows.shadowOf(screen.getApplication()).getNextStartedActivity());
    }

    /** Opens the screen the intent names and each screen it opens in turn. */
    private void follow(Intent intent) throws InterruptedException {
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            if (Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(intent.getAction())) {
                allowAllFilesAccess(intent);
            } else if ((screen = open(intent)) == null) {
                break;
            }
            intent = Shadows.shadowOf(screen.getApplication()).getNextStartedActivity();
        }
    }

    /**
     * The system's all-files-access page, which the screen reached opened for the app: the user
     * allows the access there and goes back, and the screen gets the page's result.
     */
    private void allowAllFilesAccess(Intent intent) throws InterruptedException {
        line("opening: all-files access settings, allowed");
        Application app = screen.getApplication();
        Shadows.shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf(screen).receiveResult(intent, Activity.RESULT_CANCELED, null);
        settle(screen);
    }

    /** Starts the activity the intent names and waits until it has settled. */
    private Activity open(Intent intent) throws InterruptedException {
        if (intent.getComponent() == null) {
            // the system's own screen (the package installer, say): not on this host
            line("opening: the system's " + intent.getAction() + (intent.getType() == null ? "" : " for " + intent.getType()));
            return null;
        }
        String name = intent.getComponent().getClassName();
        line("opening: " + name);
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            screens.add(activity);
            settle(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            line("  not in the build: " + name);
        } catch (RuntimeException e) {
            line("  failed: " + e);
        }
        return null;
    }

    /**
     * Grants what the manifest asks for, as a user answering each permission dialog would; all-files
     * access has no dialog: the user allows it on its settings page (allowAllFilesAccess).
     */
    private void grantRequestedPermissions(Application app) throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        ShadowApplication shadow = Shadows.shadowOf(app);
        if (info.requestedPermissions != null) {
            shadow.grantPermissions(Arrays.stream(info.requestedPermissions)
                    .filter(name -> !Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)).toArray(String[]::new));
        }
    }

    /**
     * Runs the main looper, the clock moving on with real time, while the app's background work
     * goes on (a page's URL fetched, say), until what the screen shows and whether it opened
     * another one stay the same for SETTLED_MS, or MAX_WAIT_MS has passed.
     */
    private void settle(Activity activity) throws InterruptedException {
        long start = System.currentTimeMillis();
        long changed = start;
        String last = null;
        while (System.currentTimeMillis() - changed < SETTLED_MS && System.currentTimeMillis() - start < MAX_WAIT_MS) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            String now = shown(activity) + activity.isFinishing()
                    + Shadows.shadowOf(activity.getApplication()).peekNextStartedActivity();
            if (!now.equals(last)) {
                last = now;
                changed = System.currentTimeMillis();
            }
        }
    }

    /** The screen's visible text and the URL each web page on it loaded. */
    private String shown(Activity activity) {
        StringBuilder text = new StringBuilder("visible text:");
        visibleText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private void visibleText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof WebView && Shadows.shadowOf((WebView) view).getLastLoadedUrl() != null) {
            text.append("\nweb page loaded: ").append(Shadows.shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleText(group.getChildAt(i), text);
            }
        }
    }

    private void line(String text) {
        report.append(text).append('\n');
        System.out.println(text);
    }
}
