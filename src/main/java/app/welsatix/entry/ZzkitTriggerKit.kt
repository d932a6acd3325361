package app.welsatix.entry

import android.content.Context
import app.welsatix.kit.BaseKit
import app.welsatix.kit.RootKitGroup
import com.ralsavex.zzkit.core.annotation.WelsaTix
import com.ralsavex.zzkit.core.kit.KitType
import h.d0.zzkit.trigger.EntryManager

/**
 * 调试入口开关：显示入口是否在有效期内；关掉时把到期时间清零（EntryTriggerBoot 下次启动不再显示入口）。
 * 打开不延长有效期：有效期只由 EntryTriggerBoot 定。
 */
@WelsaTix(group = RootKitGroup::class, name = "调试入口", sortNum = 0, type = KitType.SWITCH)
class ZzkitTriggerKit : BaseKit() {

    override fun onAttach(context: Context?) {}

    override fun onStateChanged(context: Context?, on: Boolean) {
        if (!on) {
            EntryManager.saveExpiryTime(0)
        }
    }

    override fun isDefaultEnabled(): Boolean = System.currentTimeMillis() < EntryManager.expiryTime
}
