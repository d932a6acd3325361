/*
 * Shows a floating kit panel that displays heat overlays for the current activity. Its buttons are
 * wired to save and show-dialog listeners, and a date-filter confirm callback rebuilds the config.
 * Heat data comes from HeatConfigHelper's per-page cache when present; otherwise it is fetched
 * through this view's own view model, whose LiveData is observed from onCreate. The view is its
 * own ViewModelStoreOwner, and reset closes the overlay and clears that store.
 */
package com.ralsavex.zzkit.tool.zz.base.zpmheat

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.util3.AppUtils
import app.kit.view.DokitViewLayoutParams
import app.zpm.heat.ui.DateFilterDialog
import app.zpm.heat.ui.HeatConfigHelper
import app.zpm.heat.ui.HeatInfoObserver
import app.zpm.heat.ui.SaveHeatClickListener
import app.zpm.heat.ui.ShowDialogClickListener
import app.heat.watermark.HeatViewUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.zpm.zpmheat.ZPMHeatManager
import com.ralsavex.zpm.zpmheat.bean.HeatConfigInfo
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView
import com.ralsavex.zzkit.tool.zz.base.R

@NBSInstrumented
class ZPMHeatKitView : AbsZZKitView(), ViewModelStoreOwner {
    private val TAG = "ZPMHeatKitView"
    @JvmField var dialog : DateFilterDialog? = null
    override val viewModelStore: ViewModelStore = ViewModelStore()
    /**
     * The view model is created on first access, which happens when onCreate registers the
     * observer.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(ZPMHearKitViewModel::class.java)
    }
    override fun createView(context: Context, rootView: FrameLayout): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_zpm_heat_kit, rootView, false)
    }

    override fun initLayoutParams(kitViewLayoutParams: DokitViewLayoutParams) {
        with(kitViewLayoutParams) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.START or Gravity.TOP
            //初始化控件的位置：贴在屏幕右侧，纵向位于剩余高度的三分之一处
            x = AppUtils.getScreenWidth() - AppUtils.getViewWidth(floatingLayout)
            // With a screen height of 1920 and a view height of 300, y = (1920 - 300) / 3 = 540.
            y = (AppUtils.getScreenHeight() - AppUtils.getViewHeight(floatingLayout)) / 3
        }
    }

    override fun onCreate(context: Context) {
        // observeForever has no lifecycle owner, so the observer receives every posted HeatInfo
        // until it is explicitly removed.
        viewModel.heatInfoLiveData.observeForever(observer)
    }

    override fun reset() {
        super.reset()
        ZPMHeatManager.closeHeat()
        // Clearing the store calls the view model's onCleared, which cancels its viewModelScope
        // and any fetch still in progress.
        viewModelStore.clear()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindRootView(rootView: FrameLayout) {
        floatingLayout?.findViewById<TextView>(R.id.refresh)?.setOnClickListener(SaveHeatClickListener(this))
        floatingLayout?.findViewById<TextView>(R.id.enableZPMHeat)?.setOnClickListener(ShowDialogClickListener(this))
    }

    private val viewModel: ZPMHearKitViewModel by viewModelLazy
    val observer = HeatInfoObserver(this)
    /**
     * On a cache hit, applies the page's data and opens the overlay immediately. On a miss, starts
     * a fetch whose result reaches the view through the observer.
     */
    fun showHeatInfo() {
        // 根据pageId 查询当前页面最新的ConfigInfo
        if (HeatConfigHelper.heatInfoCache.containsKey(HeatConfigHelper.getDefaultHeatConfig(currentActivity()).pageId)) {
            ZPMHeatManager.setData(HeatConfigHelper.heatInfoCache[HeatConfigHelper.getDefaultHeatConfig(currentActivity()).pageId]!!, HeatConfigHelper.getDefaultHeatConfig(currentActivity()))
            dialog?.setHeatConfig(HeatConfigHelper.getDefaultHeatConfig(currentActivity()))
            ZPMHeatManager.openHeat(currentActivity())
        } else {
            viewModel.getHeatInfo(HeatConfigHelper.getDefaultHeatConfig(currentActivity()), currentActivity())
        }
    }


    /**
     * Closes any open overlay and builds a config for the current page, using "0" when no page id
     * is found. A changed config triggers a refetch; otherwise the cached path in showHeatInfo is
     * taken.
     */
    @JvmField val dialogResultListener = object : DateFilterDialog.OnConfirmListener {
        override fun onConfirm(
            startDate: String,
            endDate: String,
            secType: String,
            tag: Boolean,
            positionList: List<Int>,
            metric1: String?,
            metric2: String?
        ) {
            ZPMHeatManager.closeHeat()
            val heatConfigInfo = HeatConfigInfo(HeatViewUtils.getPageId(currentActivity()) ?: "0",
                startDate, endDate, secType, tag, positionList, metric1, metric2)
            if (HeatConfigHelper.isConfigChanged(heatConfigInfo)) {
                // This drops cached entries for every page, not only the current one.
                HeatConfigHelper.heatInfoCache.clear()
                viewModel.getHeatInfo(HeatConfigHelper.getDefaultHeatConfig(currentActivity()), currentActivity())
            } else {
                showHeatInfo()
            }

        }
    }

}
