package app.welsatix.entry

import android.content.Context
import app.welsatix.kit.BaseKit
import app.welsatix.kit.RootKitGroup
import com.ralsavex.zzkit.core.annotation.WelsaTix
import com.ralsavex.zzkit.core.kit.KitType
import h.d0.zzkit.trigger.EntryManager

/**
 * 调试入口开关：关掉时把入口的到期时间清零（EntryTriggerBoot 下次启动不再显示入口），打开时再延30天
 */
@WelsaTix(group = RootKitGroup::class, name = "调试入口30天内常驻", sortNum = 0, type = KitType.SWITCH)
class ZzkitTriggerKit : BaseKit() {

    override fun onAttach(context: Context?) {}

    override fun onStateChanged(context: Context?, on: Boolean) {
        EntryManager.saveExpiryTime(if (on) System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 30 else 0)
    }

    override fun isDefaultEnabled(): Boolean = System.currentTimeMillis() < EntryManager.expiryTime
}
