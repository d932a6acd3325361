/*
 * The start command's host (README "Start the program"): runs the stand-in backend, then the
 * program from its launcher under Robolectric the way a user meets it (the App from the manifest,
 * the launcher activity with the launcher intent, the permissions granted when asked), follows
 * each screen it opens, and prints the screen reached and its visible text. Not a test: plain
 * `mvn test` skips it (its name doesn't end in Test).
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    /** How many screens the run follows from the launcher at most. */
    private static final int MAX_SCREENS = 5;

    private final StringBuilder report = new StringBuilder();

    @Test
    public void start() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        line("application: " + app.getClass().getName());
        grantRequestedPermissions(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            screen = open(intent);
            if (screen == null) {
                break;
            }
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
        if (screen != null) {
            line("screen reached: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
            line("visible text:");
            visibleText(screen.getWindow().getDecorView(), "  ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            line("last toast: " + toast);
        }
        Files.write(Paths.get("target", "start-program.txt"), report.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the activity the intent names and lets the main looper run what it posted. */
    private Activity open(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        line("opening: " + name);
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            line("  not in the build: " + name);
        } catch (RuntimeException e) {
            line("  failed: " + e);
        }
        return null;
    }

    /** Grants what the manifest asks for, as a user answering each permission dialog would. */
    private void grantRequestedPermissions(Application app) throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        ShadowApplication shadow = Shadows.shadowOf(app);
        if (info.requestedPermissions != null) {
            shadow.grantPermissions(info.requestedPermissions);
        }
    }

    private void visibleText(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleText(group.getChildAt(i), indent);
            }
        }
    }

    private void line(String text) {
        report.append(text).append('\n');
        System.out.println(text);
    }
}
