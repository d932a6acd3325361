/*
 * Holds one static, shared HashSet of app event listeners, which stores each equal listener only
 * once.
 */
package app.events;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

public final class ListenerRegistry {
    @NotNull
    public static final ListenerRegistry INSTANCE = null;
    /**
     * 事件监听器.
     */
    @NotNull
    public static final HashSet<AppEventListener> listeners = new HashSet<>();
}
