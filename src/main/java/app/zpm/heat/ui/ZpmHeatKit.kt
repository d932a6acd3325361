/*
 * Debug-kit switch that registers ZPMHeatManager at app start and shows or removes ZPMHeatKitView
 * by a stored on/off flag. isSwitchOn reads that flag from shared preferences once and caches it
 * in switchEnabled; onStateChanged overwrites the cache and stores the new value.
 */
package app.zpm.heat.ui

import android.app.Application
import android.content.Context
import app.caller.RemoteCaller
import app.welsatix.kit.BaseKit
import app.welsatix.kit.RootKitGroup
import app.welsatix.util.AppContextHolder
import com.ralsavex.zzkit.core.annotation.WelsaTix
import com.ralsavex.zpm.zpmheat.ZPMHeatManager
import com.ralsavex.zzkit.core.kit.KitType
import com.ralsavex.zzkit.entry.ZZKit
import com.ralsavex.zzkit.tool.zz.base.zpmheat.ZPMHeatKitView

/**
 * 热力图查看功能插件
 */
@WelsaTix(group = RootKitGroup::class, name = "ZPM热力图查看", sortNum = 3, type = KitType.SWITCH)
class ZpmHeatKit : BaseKit() {

    override fun onAttach(context: Context?) {}

    override fun onAppInit(application: Application?) {
        // The other kits reach the heat map as a HeatDataSource.
        RemoteCaller.getInstance().register(ZPMHeatManager)
        // The view launches at start only if the switch was left on.
        if (isSwitchOn()) {
            ZZKit.launch(ZPMHeatKitView::class.java)
        }
    }


    /**
     * The cache is set first, so the isSwitchOn check below sees the new value without reading
     * preferences again.
     */
    override fun onStateChanged(context: Context?, on: Boolean) {
        switchEnabled = on
        AppContextHolder.putBoolean(switchKey, on)
        if (isSwitchOn()) {
            ZZKit.launch(ZPMHeatKitView::class.java)
        } else {
            ZZKit.remove(ZPMHeatKitView::class.java)
        }
    }

    override fun isDefaultEnabled(): Boolean {
        return isSwitchOn()
    }


    private val kitName = "ZPMHeatKit"

    private val switchKey = "key_dt_zpm_heat"

    private var switchEnabled: Boolean? = null

    /**
     * The first call reads the preferences and defaults to false when no value is stored. Later
     * calls return the cached value.
     */
    private fun isSwitchOn(): Boolean {
        if (switchEnabled == null) {
            switchEnabled = AppContextHolder.getSharedPreferences("shared_prefs_zz_kit")
                .getBoolean(switchKey, false)
        }
        return switchEnabled as Boolean
    }

}
