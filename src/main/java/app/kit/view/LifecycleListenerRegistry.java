/*
 * Holds a process-wide list of listeners that are told about activity pause and resume and
 * fragment show and hide.
 */
package app.kit.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class LifecycleListenerRegistry {
    /**
     * Static and mutable, so all callers share one list.
     */
    public static List<FragmentLifecycleListener> listeners = new ArrayList();

    public interface FragmentLifecycleListener {
        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onFragmentHidden(Fragment fragment);

        void onFragmentShown(Fragment fragment);
    }
}
