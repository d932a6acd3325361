/*
 * Adapts a Runnable to the permission callback: every result runs it, ignoring both the permission
 * list and the interrupt flag.
 */
package permission;

import java.util.List;

public class RunnableResultCallback implements PermissionChecker2.PermissionResultCallback {
    public final Runnable runnable;

    public RunnableResultCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onPermissionResult(List<String> permissions, boolean interrupt) {
        runnable.run();
    }
}
