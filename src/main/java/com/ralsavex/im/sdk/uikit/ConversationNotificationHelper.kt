/*
 * Builds and shows IM notifications that lead to the im/faqChat/jump page, and tracks whether the
 * app is in the foreground. buildNotification creates a system notification whose tap opens that
 * page. showContactPopup shows an in-app popup for the same route, unless the current activity is
 * already that page. isForeground changes only through onStart and onStop, so it only updates
 * while this object observes a lifecycle.
 */
package com.ralsavex.im.sdk.uikit

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import im.common.ImHelper
import app.base.device.Registry
import com.ralsavex.base.notification.NotificationUtil
import com.ralsavex.im.sdk.notice.ContactPopupNotify
import com.ralsavex.zzrouter.annotation.Route
import com.ralsavex.zzrouter.vo.RouteBus

object ConversationNotificationHelper: DefaultLifecycleObserver {
    // 当前应用是否位于前台
    var isForeground = false
        private set


    fun buildNotification(context: Context?, requestCode: Int, title: String, content: String?): Notification {

        val builder: NotificationCompat.Builder =
            NotificationUtil.buildNotification(context, 0)
        // An empty title falls back to a fixed default title; a null content is passed through as
        // is.
        if (title.isEmpty()) {
            builder.setContentTitle("易物")
        } else {
            builder.setContentTitle(title)
        }
        builder.setContentText(content)
        builder.setWhen(System.currentTimeMillis())
        val routeBus: RouteBus = RouteBus()
            .setTradeLine("im")
            .setPageType("faqChat")
            .setAction("jump")
        var pendingIntent: PendingIntent? = null
        // The context must be non-null here, and a null context throws at this point.
        val intent: Intent? = ImHelper.toIntent(routeBus, context!!)
        if (intent != null) {
            // With FLAG_UPDATE_CURRENT, a pending intent with the same requestCode takes this
            // intent's extras; from Android 12 on the mutability flag is required.
            pendingIntent = PendingIntent.getActivity(
                context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        // If the route resolves to no intent, the content intent stays null and tapping the
        // notification opens nothing.
        builder.setContentIntent(pendingIntent)
        val notification: Notification = builder.build()
        // Auto-cancel removes the notification once it is tapped.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        return notification
    }

    fun showContactPopup(msg: String?) {
        // 如果正在当前页面聊天，则不打开气泡通知
        val provider = Registry.contextProvider
        val current = provider.activity
        if (current != null) {
            val route: Route? =
                current.javaClass.getAnnotation(Route::class.java)
            // The current activity's Route annotation is matched against the same three values the
            // popup routes to, so the popup is skipped while that chat is already open.
            if (route != null && "im" == route.tradeLine && "faqChat" == route.pageType && "jump" == route.action) {
                return
            }
        }
        ContactPopupNotify.show(
            ContactPopupNotify.Data(
            null, "你有新的消息～", msg, null,
            RouteBus()
                .setTradeLine("im")
                .setPageType("faqChat")
                .setAction("jump")
                .toFormatString(), null
        ), null)
    }



    override fun onStart(owner: LifecycleOwner) {
        isForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        isForeground = false
    }
}
