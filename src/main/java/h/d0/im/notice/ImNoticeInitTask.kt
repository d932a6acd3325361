/*
 * Boot-time hook that, once module configuration arrives, registers a contact popup notifier with
 * the shared universal notification manager.
 */
package h.d0.im.notice

import app.boot.ModuleConfig
import app.boot.callback.ConfigCallback
import com.ralsavex.im.sdk.core.notify.universalnotify.UniversalNotifyManager
import com.ralsavex.im.sdk.notice.ContactPopupNotify
import com.ralsavex.module.core.boot.Boot

@Boot(name = "ImNotice")
class ImNoticeInitTask : ConfigCallback {
    override fun onConfigure(config: ModuleConfig) {
        //注册联系人弹框通知
        UniversalNotifyManager.instance
            .register(ContactPopupNotify())
    }
}
