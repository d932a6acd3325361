package com.ralsavex.im.sdk.uikit

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.base.AppContext
import app.chat.message.model.ImgContent
import app.chat.message.model.LocationContent
import app.chat.message.model.TextMsg
import app.chat.message.model.VideoMsg
import com.ralsavex.base.notification.NotificationUtil
import com.ralsavex.im.sdk.db.bean.MessageVo
import com.ralsavex.im.sdk.notice.ContactPopupNotify
import com.ralsavex.im.sdk.uikit.c2c.chat.SimpleChatActivity
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import com.ralsavex.zzrouter.vo.RouteBus
import h.d0.im.uikit.ChatPopupStrategy
import im.common.ImHelper

/**
 * Tells the user about a one-to-one message received outside its chat page: an in-app pop-up while
 * the app is in the foreground, a system notification otherwise. Both open the chat with the
 * sender (route im/chat, or SimpleChatActivity when no route is registered). Foreground follows
 * the process lifecycle it observes (ImUiKitInitTask adds it).
 */
object NotificationHelper : DefaultLifecycleObserver {
    var isForeground = false
        private set

    override fun onStart(owner: LifecycleOwner) {
        isForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        isForeground = false
    }

    suspend fun onReceivedMsg(messageVo: MessageVo, targetUid: Long) {
        val top = AppContext.Holder.INSTANCE.activity
        // No notice for the chat that is open on screen.
        if (isForeground && top != null && top.intent?.getLongExtra("chatUserid", -1L) == targetUid) {
            return
        }
        val sender = UserRepository(remoteDataSource = ImUiKit.config.userRemoteDataSource)
            .getUserInfo(targetUid).getOrNull()
        val title = sender?.nickName ?: "你有新的消息～"
        val content = when (val msg = ImHelper.toChatMsg(messageVo, sender, null).msgContent) {
            is ImgContent -> "[图片消息]"
            is LocationContent -> "[位置消息]"
            is TextMsg -> msg.text
            is VideoMsg -> "[视频消息]"
            else -> "[新消息]"
        }
        if (isForeground) {
            ContactPopupNotify.show(
                ContactPopupNotify.Data(targetUid.toString(), title, content, sender?.portrait, chatRoute(targetUid).toFormatString(), null),
                ChatPopupStrategy(targetUid)
            )
        } else {
            val context = ImUiKit.application
            val notifyId = targetUid.hashCode()
            val builder = NotificationUtil.buildNotification(context, 0)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(
                    PendingIntent.getActivity(
                        context, notifyId, chatIntent(context, targetUid),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            val notification = builder.build()
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            NotificationUtil.notifySafely(
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager, notifyId, notification
            )
        }
    }

    private fun chatRoute(uid: Long): RouteBus =
        RouteBus().setTradeLine("im").setPageType("chat").setAction("jump").putParams("chatUserid", uid)

    private fun chatIntent(context: Context, uid: Long): Intent =
        (ImHelper.toIntent(chatRoute(uid), context) ?: Intent(context, SimpleChatActivity::class.java)
            .putExtra("chatUserid", uid)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
