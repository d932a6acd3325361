/*
 * Checks and requests Android runtime permissions for one Activity behind the PermissionChecker2
 * interface. The static factory builds the Activity-backed subclass, which obtains a
 * PermissionHelper and an RxPermissions instance once, at construction. Both stay null when the
 * activity is null or destroyed, and RxPermissions stays null when the wait for it is interrupted;
 * every method tests for this and then does nothing. Checks ask the helper for the denied subset
 * of the requested permissions. Requests move to the main thread, install the caller's listener on
 * the shared helper, read a first-request flag from the "permission" preferences and subscribe a
 * consumer to RxPermissions.ensureEach, whose results reach the caller as permission names through
 * PermissionListenerAdapter.
 */
package com.welbelix.zlj_permission.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import app.util3.AppUtils;
import app.permission.request.PermissionHelper;
import app.permission.request.PermissionListenerConsumer;
import app.permission.request.PermissionRequestConsumer;
import app.permission.request.PermissionRequestRunnable;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import permission.PermissionChecker2;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * PermissionChecker操作代理
 */
@Keep
public abstract class AppPermissionDelegate implements PermissionChecker2 {

    /**
     * Always returns the Activity-backed delegate; with a null or destroyed activity it is inert,
     * so checks report false or an empty array and requests never call the listener.
     */
    @Keep
    public static AppPermissionDelegate createAppPermissionDelegate(@NonNull Activity activity) {
        return new ActivityPermissionDelegate(activity);
    }

    @Override
    public abstract boolean isPermissionGranted(String... permission);

    @Override
    public abstract void requestPermissionOnce(PermissionResultCallback listener, String... permission);

    public abstract void requestPermissionNoDialog(PermissionResultCallback listener, String... permission);

    public abstract boolean hasRejectPermission(@NonNull String... permission);

    public abstract String[] getPermissionDenyList(String... permission);

    public static class PermissionListenerAdapter implements PermissionHelper.PermissionListener {

        public final PermissionResultCallback listener;

        public PermissionListenerAdapter(PermissionResultCallback listener) {
            this.listener = listener;
        }

        /**
         * Converts each result entry to its permission name for the caller; a null callback drops the
         * result.
         */
        @Override
        public void onPermissionResult(int reqCode, List<Permission> permissions, boolean allGranted) {
            if (listener != null) {
                ArrayList<String> list = new ArrayList<>();
                for (Permission permission : permissions) {
                    list.add(permission.name);
                }
                listener.onPermissionResult(list, allGranted);
            }
        }
    }

    /**
     * 权限操作代理实现
     */
    public static class ActivityPermissionDelegate extends AppPermissionDelegate {
        public final Activity activity;
        /**
         * Helper and rxPermissions are null whenever construction bailed out, and rxPermissions
         * also when the wait was interrupted; every public method tests them first.
         */
        @Nullable
        public PermissionHelper helper;
        @Nullable
        public RxPermissions rxPermissions;

        public final String tag = ActivityPermissionDelegate.class.getSimpleName();

        public ActivityPermissionDelegate(Activity activity) {
            // The final activity field is set before the early return because Java requires it to
            // be assigned on every path out of the constructor.
            this.activity = activity;
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            helper = new PermissionHelper();
            RxPermissions rxPermissions;
            // RxPermissions is built directly when already on the main thread; otherwise the work
            // is posted to the main looper and this thread blocks until it has run.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rxPermissions = new RxPermissions(activity);
            } else {
                // 需在主线程创建，当前线程等待创建完成
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // The one-slot array and the latch are passed to the posted task; once await
                // returns, the first slot is read as the instance.
                RxPermissions[] rxPermissionsArray = new RxPermissions[1];
                new Handler(Looper.getMainLooper()).post(new PermissionRequestRunnable(this, rxPermissionsArray, activity, countDownLatch));
                try {
                    countDownLatch.await();
                    rxPermissions = rxPermissionsArray[0];
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interruption leaves rxPermissions null, which makes the whole delegate
                    // inert.
                    rxPermissions = null;
                }
            }
            this.rxPermissions = rxPermissions;
        }

        /**
         * 是否已经被用户拒绝授权
         */
        @Override
        public boolean hasRejectPermission(@Nullable String... permission) {
            // A null array, like an inert delegate, answers false.
            if (helper == null || rxPermissions == null || permission == null) {
                return false;
            }
            for (String perm : permission) {
                // Android returns true here for a permission the user denied earlier without
                // choosing never to be asked again, so one such permission makes the answer true.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 获取权限被拒绝的权限
         */
        @Override
        public String[] getPermissionDenyList(String... permission) {
            if (helper == null || rxPermissions == null) {
                return new String[0];
            }
            // The helper's result is cast to ArrayList and copied into an array of the same size;
            // an inert delegate returns an empty array instead.
            ArrayList<String> deniedPermissions = (ArrayList<String>) helper.getDeniedPermissions(activity, rxPermissions, permission);
            String[] denyPermissions = new String[deniedPermissions.size()];
            deniedPermissions.toArray(denyPermissions);
            return denyPermissions;
        }

        /**
         * 是否有指定权限
         */
        @Override
        public boolean isPermissionGranted(String... permission) {
            // Granted means the helper reports no denied permission among those asked; for example
            // two granted and one denied give a list of size one and so false.
            return helper != null && rxPermissions != null
                    && ((ArrayList<String>) helper.getDeniedPermissions(activity, rxPermissions, permission)).size() == 0;
        }

        @Override
        public void requestPermissionNoDialog(PermissionResultCallback listener, String... permission) {
            new StringBuilder("requestPermissionNoDialog ").append(permission).toString();
            // Nothing is requested and the listener is never called when every permission is
            // already granted or the delegate is inert.
            if (helper != null && rxPermissions != null && !isPermissionGranted(permission)) {
                AppUtils.runOnMainThread(new RequestRunnable(this, listener, permission));
            }
        }

        /**
         * The no-dialog request, run on the main thread.
         */
        public static final class RequestRunnable implements Runnable {
            /**
             * Back reference that gives the task the delegate's helper, rxPermissions and
             * activity.
             */
            public final ActivityPermissionDelegate outer;
            public final PermissionResultCallback listener;
            public final String[] permission;

            RequestRunnable(ActivityPermissionDelegate outer, PermissionResultCallback listener, String[] permission) {
                this.outer = outer;
                this.listener = listener;
                this.permission = permission;
            }

            /**
             * The checker of a no-dialog request: it leads back to the request's listener.
             */
            public static final class DeniedCallback implements PermissionHelper.Checker {
                public final RequestRunnable outer;

                DeniedCallback(RequestRunnable outer) {
                    this.outer = outer;
                }
            }

            @Override
            public void run() {
                // The helper was non-null when this task was posted, since
                // requestPermissionNoDialog checks it first.
                PermissionHelper helper = outer.helper;
                RxPermissions rxPermissions = outer.rxPermissions;
                // The helper is shared by all requests on this delegate, so installing this
                // checker and listener replaces those of any earlier request.
                helper.permissionChecker = new DeniedCallback(this);
                helper.setListener(new PermissionListenerAdapter(listener));
                Context context = outer.activity;
                // A null or empty permission array ends the task here without calling the
                // listener.
                if (permission != null && permission.length != 0 && rxPermissions != null && context != null) {
                    helper.prepare();
                    ArrayList<String> permissionList = new ArrayList<>();
                    // Request code 200 marks the no-dialog flow in the preference key, where
                    // requestPermissionOnce uses 100; a key never written reads as a first
                    // request.
                    String preferenceKey = helper.buildKey(context, 200);
                    boolean firstRequest = context.getSharedPreferences("permission", Context.MODE_PRIVATE).getBoolean(preferenceKey, true);
                    int requestCount = permission.length;
                    // The number requested and the number currently denied, for example 3 and 2,
                    // go to the consumer together with the first-request flag.
                    int deniedCount = ((ArrayList<String>) helper.getDeniedPermissions(context, rxPermissions, permission)).size();
                    // RxPermissions.ensureEach turns the single trigger into one Permission result
                    // per requested permission, each passed to PermissionListenerConsumer.
                    Observable.just(RxPermissions.TRIGGER).compose(rxPermissions.ensureEach(permission))
                            .subscribe(new PermissionListenerConsumer(helper, permissionList, requestCount, deniedCount,
                                    firstRequest, context, rxPermissions, permission, 200, preferenceKey));
                }
            }
        }

        @Override
        public void requestPermissionOnce(PermissionResultCallback listener, String... permission) {
            new StringBuilder("requestPermissionOnce ").append(permission).toString();
            if (helper != null && rxPermissions != null && !isPermissionGranted(permission)) {
                // Posted like the no-dialog request, but it keeps whatever permissionChecker the
                // shared helper already holds and subscribes a PermissionRequestConsumer.
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        helper.setListener(new PermissionListenerAdapter(listener));
                        Context context = activity;
                        if (permission != null && permission.length != 0 && rxPermissions != null && context != null) {
                            helper.prepare();
                            ArrayList<String> permissionList = new ArrayList<>();
                            String preferenceKey = helper.buildKey(context, 100);
                            boolean firstRequest = context.getSharedPreferences("permission", Context.MODE_PRIVATE).getBoolean(preferenceKey, true);
                            int requestCount = permission.length;
                            int deniedCount = ((ArrayList<String>) helper.getDeniedPermissions(context, rxPermissions, permission)).size();
                            // Exceptions raised while subscribing are printed and not passed on to
                            // the listener.
                            try {
                                Observable.just(RxPermissions.TRIGGER).compose(rxPermissions.ensureEach(permission))
                                        .subscribe(new PermissionRequestConsumer(helper, permissionList, requestCount, deniedCount,
                                                firstRequest, context, rxPermissions, permission, preferenceKey, 100));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
}
