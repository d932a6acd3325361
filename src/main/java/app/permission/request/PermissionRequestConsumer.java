/*
 * Same tallying consumer as the listener variant, but its fallback branch prompts the user. Each
 * Permission result is added to results and updates allGranted and the permanently-denied count.
 * When the last expected result arrives and the helper has a listener, one of two paths runs.
 * Either it reports through PermissionListenerAdapter, first storing false under preferenceKey
 * when persist and granted are both true, or it re-checks the denied permissions and shows the
 * helper's dialog describing them.
 */
package app.permission.request;

import android.content.Context;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welbelix.zlj_permission.helper.AppPermissionDelegate;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PermissionRequestConsumer implements Consumer {
    public final RxPermissions rxPermissions;
    public final PermissionHelper request;
    public final List results;
    public final int expectedCount;
    public final int requiredGrantCount;
    public final boolean persist;
    public final Context context;
    public final String[] permissions;
    public final String preferenceKey;
    public final int requestCode;
    public int receivedCount;
    public boolean allGranted;
    public boolean granted;
    public int permanentlyDeniedCount;

    /**
     * Note the argument order: preferenceKey comes before requestCode here, the reverse of the
     * listener consumer.
     */
    public PermissionRequestConsumer(final PermissionHelper request, final List results, final int expectedCount, final int requiredGrantCount, final boolean persist, final Context context, final RxPermissions rxPermissions, final String[] permissions, final String preferenceKey, final int requestCode) {
        this.request = request;
        this.results = results;
        this.expectedCount = expectedCount;
        this.requiredGrantCount = requiredGrantCount;
        this.persist = persist;
        this.context = context;
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
        this.preferenceKey = preferenceKey;
        this.requestCode = requestCode;
        this.receivedCount = 0;
        this.allGranted = true;
        this.granted = false;
        this.permanentlyDeniedCount = 0;
    }

    @Override
    public void accept(Object o) throws Exception {
        // A non-Permission item throws ClassCastException; a null item is skipped without
        // counting.
        final Permission permission = (Permission) o;
        if (permission != null) {
            ++this.receivedCount;
            results.add(permission);
            if (!permission.granted) {
                this.allGranted = false;
            }
            if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
                ++this.permanentlyDeniedCount;
            }
            // Without a listener, results are still gathered but no outcome is ever reported or
            // shown.
            if (this.request.listener != null && this.receivedCount == this.expectedCount) {
                // Example: requiredGrantCount 1 with one result denied and no rationale gives
                // permanentlyDeniedCount 1, so granted is true; zero such denials gives false.
                final boolean granted = this.permanentlyDeniedCount == this.requiredGrantCount;
                this.granted = granted;
                if (this.persist || !granted) {
                    if (this.persist && this.granted) {
                        this.context.getSharedPreferences("permission", Context.MODE_PRIVATE).edit().putBoolean(this.preferenceKey, false).commit();
                    }
                    ((AppPermissionDelegate.PermissionListenerAdapter) this.request.listener).onPermissionResult(this.requestCode, results, this.allGranted);
                } else {
                    final List<String> deniedPermission = this.request.getDeniedPermissions(this.context, this.rxPermissions, this.permissions);
                    if (deniedPermission.size() > 0) {
                        // The denied list is converted to an array to fetch the descriptions shown
                        // in the dialog; an empty list skips the dialog entirely.
                        this.request.showPermissionDialog(this.context, this.request.getPermissionDescriptions(deniedPermission.toArray(new String[deniedPermission.size()])));
                    }
                }
            }
        }
    }
}
