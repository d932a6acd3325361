/*
 * Stand-in for the phone's list of the app's tasks (ActivityManager.getAppTasks), which a
 * Robolectric run leaves empty: as on a phone, it lists one task for each task id among the app's
 * activities that are running (those the activity thread holds). Robolectric puts it in place of
 * ActivityManager's shadow (src/test/resources/robolectric.properties).
 */
package standin.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Implements(ActivityManager.class)
public class TaskList extends ShadowActivityManager {
    @Implementation
    protected List<ActivityManager.AppTask> getAppTasks() {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Object record : reflector(Running.class, ActivityThread.currentActivityThread()).getActivities().values()) {
            Activity activity = reflector(Record.class, record).getActivity();
            if (activity != null) ids.add(activity.getTaskId());
        }
        List<ActivityManager.AppTask> tasks = new ArrayList<>();
        for (int id : ids) {
            ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
            info.taskId = id;
            info.persistentId = id;
            ActivityManager.AppTask task = ShadowAppTask.newInstance();
            ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(info);
            tasks.add(task);
        }
        return tasks;
    }

    @ForType(ActivityThread.class)
    interface Running {
        @Accessor("mActivities")
        Map<IBinder, ?> getActivities();
    }

    @ForType(className = "android.app.ActivityThread$ActivityClientRecord")
    interface Record {
        @Accessor("activity")
        Activity getActivity();
    }
}
