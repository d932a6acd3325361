/*
 * Turns each sent-message notification into an alert for the user. The payload is converted to a
 * message entity, and its content is parsed by type and reduced to a display string. If the app is
 * in the foreground, a contact popup is shown on the main thread; otherwise a system notification
 * with sound is posted.
 */
package h.d0.im.uikit

import com.welbelix.supermancall.core.App
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.im.conversation.ResponseListener
import im.common.ImHelper
import app.chat.message.model.ImgContent
import app.chat.message.model.LocationContent
import app.chat.message.model.TextMsg
import app.chat.message.model.VideoMsg
import com.ralsavex.base.notification.NotificationUtil
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgNotify
import com.ralsavex.im.sdk.uikit.ConversationNotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ConversationSendNotifyHandler : ResponseListener<Any> {
    override fun onMessage(resp: Any) {
        // A payload of any other type throws ClassCastException here.
        resp as ConversationSendMsgNotify
        val msgTemp = ImHelper.toConversationMessageEntity(resp)
        val msgContent = if (msgTemp != null) {
            ImHelper.parseMsgContent(msgTemp.content, msgTemp.type)
        } else {
            null
        }
        // Image, location and video messages become fixed placeholder labels, and text uses its
        // body; any other or unparsable content yields null, and nothing is shown.
        val content = when(msgContent) {
            is ImgContent -> "[图片消息]"
            is LocationContent -> "[位置消息]"
            is TextMsg -> msgContent.text
            is VideoMsg -> "[视频消息]"
            else -> null
        }
        if (content != null) {
            if (ConversationNotificationHelper.isForeground) {
                MainScope().launch(Dispatchers.Main) {
                    ConversationNotificationHelper.showContactPopup(content)
                }
            } else {
                val context = App.getContext()
                // The id comes from the text, so two messages with identical text share one id.
                val notifyId = content.hashCode()
                try {
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                    val notification = ConversationNotificationHelper.buildNotification(context, notifyId, "你有新的消息～", content)
                    notification.defaults = Notification.DEFAULT_SOUND
                    // The notification is posted only when it carries a tap intent.
                    if (notification.contentIntent != null) {
                        NotificationUtil.notifySafely(notificationManager, notifyId, notification)
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
