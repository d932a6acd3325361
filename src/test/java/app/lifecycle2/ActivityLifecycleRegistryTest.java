package app.lifecycle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.base.device.Registry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleRegistryTest {

    @Test
    public void theAppIsInFrontWhileAnyPageIsStartedAndTheTopPageIsTheLastStarted() {
        // Pages that earlier tests in this JVM left started would otherwise count as open.
        Registry.imageHasher.tracker.activities.clear();
        List<String> events = new ArrayList<>();
        Registry.imageHasher.listeners.add(new ActivityLifecycleListener() {
            @Override
            public void onAppForeground(@NonNull Activity activity) {
                events.add("foreground");
            }

            @Override
            public void onAppBackground(@NonNull Activity activity) {
                events.add("background");
            }
        });

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), Registry.contextProvider.getActivity());

        second.pause().stop();
        assertSame(first.get(), Registry.contextProvider.getActivity());
        assertTrue(Registry.imageHasher.tracker.foreground);

        first.pause().stop();
        assertFalse(Registry.imageHasher.tracker.foreground);
        assertEquals(List.of("foreground", "background"), events);
    }
}
