/*
 * Builds notification builders tied to a channel picked by index, and posts notifications only
 * when they pass a basic check. buildNotification reads the channel id and name at the same index
 * from two string-array resources. It applies the icons and accent color, and on Android 8.0 and
 * later it creates the channel the first time that channel is used. notifySafely gates posting and
 * records a trace event instead of posting. Both methods report problems under the TEST_NOTIFY
 * trace tag.
 */
package com.ralsavex.base.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.core.impl.ServiceRegistry;
import app.text.util.StringHelper;
import app.common.lego.trace.TraceUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@NBSInstrumented
public class NotificationUtil {
    public static final int smallIconRes = R.drawable.icon_small_notification;
    public static final int largeIconRes = R.drawable.icon_large_notification;
    public static final int defaultLargeIconRes = largeIconRes;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelMode {

    }

    /**
     * channelMode indexes the notification_id and notification_name arrays in parallel, so mode 1
     * uses the second id with the second name; a mode past the end of either array throws before
     * any builder exists.
     */
    public static NotificationCompat.Builder buildNotification(Context context, @ChannelMode int channelMode) {
        String[] idList = context.getResources().getStringArray(R.array.notification_id);
        String[] nameList = context.getResources().getStringArray(R.array.notification_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, idList[channelMode]);

        try {
            builder.setSmallIcon(smallIconRes);

            // The brand is compared in lower case, so any capitalisation of this one brand skips
            // the large icon and color, while the small icon is still set.
            String brand = ServiceRegistry.getDeviceInfo().getBrand().toLowerCase();
            if(!"oppo".equals(brand)) {
                builder.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), largeIconRes));
                builder.setColor(ServiceRegistry.getAppEnvironment().getColor(R.color.ralsavex_color));
            }
            builder.setOnlyAlertOnce(false);
        } catch (Exception e) {
            e.printStackTrace();
            TraceUtil.traceWithParams(ServiceRegistry.getAppEnvironment().getApplicationContext(), "TEST_NOTIFY", "Normal Exception = " + e.toString(), new String[0]);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Only a missing channel is created, so an existing channel keeps the importance
                // and badge settings already stored for it.
                if (notificationManager.getNotificationChannel(idList[channelMode]) == null) {
                    // 创建通知渠道
                    NotificationChannel notificationChannel = new NotificationChannel(idList[channelMode], nameList[channelMode], NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setShowBadge(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
        }
        return builder;
    }

    /**
     * Posts only with a manager and a non-zero small icon; otherwise it traces whether the icon
     * was the cause, e.g. a null manager with a valid icon logs "notification.icon == 0 ? false".
     * The notification must be non-null, because its icon is read on both paths.
     */
    public static final void notifySafely(NotificationManager notificationManager, int id, Notification notification) {
        if (notificationManager != null && notification.icon != 0) {
            notificationManager.notify(id, notification);
        } else {
            TraceUtil.traceWithParams(ServiceRegistry.getAppEnvironment().getApplicationContext(), "TEST_NOTIFY", StringHelper.newBuilderFromString("notification.icon == 0 ? ").append(notification.icon == 0).toString(), new String[0]);
        }
    }
}
