/*
 * Static set of activity lifecycle callbacks shared app-wide; it keeps insertion order and stores
 * an equal callback only once.
 */
package app.page.lifecycle;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class LifecycleCallbacks {

    @NotNull
    public static final Set<ActivityLifecycleCallback> callbacks = new LinkedHashSet<>();

}
