/*
 * Configures the IM UI kit at boot. It reads the required kit config. If the kit is not yet
 * initialised, it stores the config, application and debug flag, then attaches listeners that
 * write sent and read notifications to the conversation database. Whatever that state, it hooks
 * notification helpers to the process lifecycle and adds notifiers for received and sent messages.
 */
package h.d0.im.uikit

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.im.conversation.ConversationMsgReadedNotifyRoute
import app.im.conversation.ConversationSendMsgNotifyRoute
import im.message.notify.ImMessageNotifier
import app.boot.ModuleConfig
import app.boot.callback.ConfigCallback
import media.upload.video.VideoUploadLauncher
import com.ralsavex.im.sdk.uikit.ConversationNotificationHelper
import com.ralsavex.im.sdk.uikit.ImUiKit
import com.ralsavex.im.sdk.uikit.NotificationHelper
import com.ralsavex.im.sdk.uikit.conservation.ImUiKitDatabase
import com.ralsavex.module.core.boot.Boot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Boot(name = "IM UI Kit 初始化任务")
class ImUiKitInitTask : ConfigCallback {

    override fun onConfigure(config: ModuleConfig) {
        // A missing IM_UI_KIT_SDK_CONFIG property throws NullPointerException naming the expected
        // class; a value of another type fails the cast.
        val uiKitConfig: ImUiKit.Config = (config.getProperty("IM_UI_KIT_SDK_CONFIG"
        ) as ImUiKit.Config?) ?: throw NullPointerException(
            "使用ImUiKit请设置Config keyIM_UI_KIT_SDK_CONFIG" +
                " value:" + ImUiKit.Config::class.java.canonicalName)
        val application: Application = config.application
        val isDebug: Boolean = config.debug

        if (!ImUiKit.checkInitState()) {
            ImUiKit.config = uiKitConfig
            ImUiKit.application = application
            ImUiKit.debug = isDebug

            // Caches the video upload sign only when the config provides one.
            uiKitConfig.videoUploadSign?.let {
                VideoUploadLauncher.cachedTag = it
            }
            //处理im事件
            val messageDao = ImUiKitDatabase.get(application).conversationMsgDao()
            // Both receivers share this Default-dispatcher scope, so their database work runs off
            // the main thread.
            val initTaskScope = CoroutineScope(Dispatchers.Default)
            ConversationSendMsgNotifyRoute.addListener(SendMsgNotifyReceiver(initTaskScope, messageDao))
            ConversationMsgReadedNotifyRoute.addListener(ReadedNotifyReceiver(initTaskScope, messageDao))
        }
        //处理消息通知
        ProcessLifecycleOwner.get()
            .lifecycle.addObserver(NotificationHelper)

        val messageListener = ReceivedMsgHandler()
        //提示消息
        ImMessageNotifier.getInstance().addListener(messageListener)
        // 打开或者关闭程序
        ProcessLifecycleOwner.get()
            .lifecycle.addObserver(ConversationNotificationHelper)
        // This is a second listener on the same route: SendMsgNotifyReceiver stores the message,
        // and this one alerts the user.
        ConversationSendMsgNotifyRoute.addListener(ConversationSendNotifyHandler())
    }
}
