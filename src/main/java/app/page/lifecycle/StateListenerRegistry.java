/*
 * Static registry of fragment state listeners, created in a static initializer; iteration follows
 * insertion order and equal listeners are kept once.
 */
package app.page.lifecycle;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class StateListenerRegistry {

    @NotNull
    public static final Set<StateEvent> listeners;

    static {
        listeners = new LinkedHashSet<>();
    }
}
