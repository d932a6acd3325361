/*
 * Contract for checking whether permissions are held and for requesting them, with results
 * delivered to a callback carrying the permission list and an interrupt flag.
 */
package permission;

import java.util.List;

public interface PermissionChecker2 {
    boolean isPermissionGranted(String... permissions);

    void requestPermissionOnce(PermissionResultCallback listener, String... permissions);

    interface PermissionResultCallback {
        void onPermissionResult(List<String> permissions, boolean interrupt);
    }
}
