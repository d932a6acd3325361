/*
 * Starts the Intent for a route request and records failed jumps. navigate prefers ctx when it is
 * an Activity or a Fragment, and falls back to the plain Context only when ctx is neither. It
 * returns false only when ctx is neither and context is null. onJumpFailed logs to ApmLog first
 * and then notifies the RouteBus.
 */
package app.router.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralsavex.zzrouter.vo.RouteBus;

import app.util3.AppUtils;
import app.apm.ApmLog;

/**
 * 路由导航器
 */
public class RouteNavigator {

    /**
     * Shared instance, left unassigned here, so it must be set before use.
     */
    public static RouteNavigator INSTANCE;

    /**
     * 路由导航处理
     */
    public final boolean navigate(Object ctx, Context context, Intent intent, RouteBus routeBus) {
        // A value of 0 keeps whatever flags the Intent already has, while any non-zero value
        // replaces them all through setFlags.
        int intentFlag = routeBus.getIntentFlags();
        if (intentFlag != 0) {
            intent.setFlags(intentFlag);
        }

        if (ctx instanceof Activity) {
            // A request code of 0 or below starts without asking for a result.
            if (routeBus.getRequestCode() > 0) {
                ((Activity) ctx).startActivityForResult(intent, routeBus.getRequestCode());
            } else {
                ((Activity) ctx).startActivity(intent);
            }

            //替换Activity转场动画
            Activity activity = (Activity) ctx;
            int enterAnim = routeBus.getEnterAnimLogical();
            int exitAnim = routeBus.getExitAnimLogical();
            // A negative value marks an animation as unset. The override runs when either side is
            // set, and both values are passed as stored.
            if (activity != null && (enterAnim >= 0 || exitAnim >= 0)) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
            return true;
        } else if (ctx instanceof Fragment) {
            // The Fragment starts the activity itself, but the transition is applied to its host
            // Activity, which may be null if it is detached.
            if (routeBus.getRequestCode() > 0) {
                ((Fragment) ctx).startActivityForResult(intent, routeBus.getRequestCode());
            } else {
                ((Fragment) ctx).startActivity(intent);
            }

            //替换Activity转场动画
            Activity activity = ((Fragment) ctx).getActivity();
            int enterAnim = routeBus.getEnterAnimLogical();
            int exitAnim = routeBus.getExitAnimLogical();
            if (activity != null && (enterAnim >= 0 || exitAnim >= 0)) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
            return true;
        } else if (context != null) {
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK, so it is always added for one.
            // For an activity context it is added only when the caller set no flags at all.
            if (intent.getFlags() == 0 || !(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            return true;
        }
        // No host and no context were given, so nothing was started.
        return false;
    }

    /**
     * 跳转失败埋点
     */
    public final void onJumpFailed(Context context, @NonNull RouteBus routeBus, int errorCode) {
        ApmLog.logError("zzrouter", "jumpfail", "routerurl", routeBus.toFormatString(), "errorcode", "" + AppUtils.mapErrorCode(errorCode));
        // The log entry is written before the bus handler runs, so it is recorded even if that
        // handler throws.
        routeBus.onFailed(errorCode);
    }

}
