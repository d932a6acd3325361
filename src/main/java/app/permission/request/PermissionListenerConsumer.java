/*
 * Collects RxPermissions results one at a time and decides how to finish the request once the
 * expected number has arrived. Each accepted Permission is appended to the shared results list.
 * Running tallies track whether every result was granted and how many were denied with no
 * rationale to show. When the final result arrives and the helper has a listener, one of two
 * things happens. Either the listener is notified through PermissionListenerAdapter, or the code
 * looks up the still-denied permissions and reads the callback and tag held by the helper's
 * checker.
 */
package app.permission.request;

import android.content.Context;

import permission.PermissionChecker2;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welbelix.zlj_permission.helper.AppPermissionDelegate;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PermissionListenerConsumer implements Consumer {
   public final RxPermissions rxPermissions;
   public final PermissionHelper request;
   public final List results;
   public final int expectedCount;
   public final int requiredGrantCount;
   public final boolean persist;
   public final Context context;
   public final String[] permissions;
   public final int requestCode;
   public final String preferenceKey;
   /**
    * Number of non-null results accepted so far. The final decision runs only on the accept where
    * this reaches expectedCount; results arriving after that are recorded but trigger nothing.
    */
   public int receivedCount;
   public boolean allGranted;
   public boolean granted;
   /**
    * Counts results that were denied and for which shouldShowRequestPermissionRationale is false.
    */
   public int permanentlyDeniedCount;

    public PermissionListenerConsumer(final PermissionHelper request, final List results, final int expectedCount, final int requiredGrantCount, final boolean persist, final Context context, final RxPermissions rxPermissions, final String[] permissions, final int requestCode, final String preferenceKey) {
        this.request = request;
        this.results = results;
        this.expectedCount = expectedCount;
        this.requiredGrantCount = requiredGrantCount;
        this.persist = persist;
        this.context = context;
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.preferenceKey = preferenceKey;
        this.receivedCount = 0;
        this.allGranted = true;
        this.granted = false;
        this.permanentlyDeniedCount = 0;
    }

    @Override
    public void accept(Object o) throws Exception {
        // A non-Permission item throws ClassCastException here; a null item is ignored and not
        // counted.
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
            if (this.request.listener != null && this.receivedCount == this.expectedCount) {
                // Example: with requiredGrantCount 0 and two granted results,
                // permanentlyDeniedCount stays 0, so granted is true; a single permanently denied
                // result would make it false.
                final boolean granted = this.permanentlyDeniedCount == this.requiredGrantCount;
                this.granted = granted;
                // The listener is called when persist is set or granted is false. Only the
                // non-persist, granted case takes the denied-permission lookup below.
                if (this.persist || !granted) {
                    if (this.persist && this.granted) {
                        // commit() writes synchronously, so the stored false is in place before
                        // the listener runs.
                        this.context.getSharedPreferences("permission", Context.MODE_PRIVATE).edit().putBoolean(this.preferenceKey, false).commit();
                    }
                    ((AppPermissionDelegate.PermissionListenerAdapter) this.request.listener).onPermissionResult(this.requestCode, results, this.allGranted);
                } else {
                    // Re-queries which of the original permission strings are still denied instead
                    // of reusing the collected results.
                    final List<String> deniedPermission = this.request.getDeniedPermissions(this.context, this.rxPermissions, this.permissions);
                    if (deniedPermission.size() > 0) {
                        if (this.request.permissionChecker!=null){
                            // 只读取监听与标签，不做其他处理
                            AppPermissionDelegate.ActivityPermissionDelegate.RequestRunnable runnable = ((AppPermissionDelegate.ActivityPermissionDelegate.RequestRunnable.DeniedCallback) this.request.permissionChecker).outer;
                            PermissionChecker2.PermissionResultCallback listener = runnable.listener;
                            String tag = runnable.outer.tag;
                        }
                    }
                }
            }
        }
    }
}
