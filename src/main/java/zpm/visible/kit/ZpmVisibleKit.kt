package zpm.visible.kit

import android.app.Application
import android.content.Context
import app.welsatix.kit.BaseKit
import app.welsatix.util.AppContextHolder
import com.ralsavex.zzkit.core.annotation.WelsaTix
import com.ralsavex.zzkit.core.kit.KitType
import com.ralsavex.zzkit.entry.ZZKit

/**
 * 埋点可视化开关：打开时显示 PageVisibleKitView（点它在当前页面上标出埋点区域）
 */
@WelsaTix(group = LogKitGroup::class, name = "ZPM埋点可视化", sortNum = 1, type = KitType.SWITCH)
class ZpmVisibleKit : BaseKit() {

    private val switchKey = "key_dt_zpm_visible"

    override fun onAttach(context: Context?) {}

    override fun onAppInit(application: Application?) {
        if (isDefaultEnabled()) {
            ZZKit.launch(PageVisibleKitView::class.java)
        }
    }

    override fun onStateChanged(context: Context?, on: Boolean) {
        AppContextHolder.putBoolean(switchKey, on)
        if (on) {
            ZZKit.launch(PageVisibleKitView::class.java)
        } else {
            ZZKit.remove(PageVisibleKitView::class.java)
        }
    }

    override fun isDefaultEnabled(): Boolean =
        AppContextHolder.getSharedPreferences("shared_prefs_zz_kit").getBoolean(switchKey, false)
}
