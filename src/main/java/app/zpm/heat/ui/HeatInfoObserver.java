/*
 * Reacts to each new HeatInfo value by passing it to ZPMHeatManager together with the current
 * activity's default heat config. It then refreshes the kit view's filter dialog if one exists,
 * opens the heat display on that activity, and caches the data under the config's page id.
 */
package app.zpm.heat.ui;

import androidx.lifecycle.Observer;

import com.ralsavex.zpm.zpmheat.ZPMHeatManager;
import com.ralsavex.zpm.zpmheat.bean.HeatInfo;
import com.ralsavex.zzkit.tool.zz.base.zpmheat.ZPMHeatKitView;

public final class HeatInfoObserver implements Observer {

    public final ZPMHeatKitView kitView;

    public HeatInfoObserver(ZPMHeatKitView zPMHeatKitView) {
        this.kitView = zPMHeatKitView;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object data) {
        HeatInfo heatInfo = (HeatInfo) data;
        ZPMHeatKitView zPMHeatKitView = this.kitView;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(zPMHeatKitView, "this$0");
        ZPMHeatManager zPMHeatManager = ZPMHeatManager.INSTANCE;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(heatInfo, "data");
        // getDefaultHeatConfig is called again at each use, so the setData, dialog and cache steps
        // each fetch the config for whichever activity is current at that moment.
        zPMHeatManager.setData(heatInfo, HeatConfigHelper.getDefaultHeatConfig(zPMHeatKitView.currentActivity()));
        DateFilterDialog dateFilterDialog = zPMHeatKitView.dialog;
        if (dateFilterDialog != null) {
            dateFilterDialog.setHeatConfig(HeatConfigHelper.getDefaultHeatConfig(zPMHeatKitView.currentActivity()));
        }
        zPMHeatManager.openHeat(zPMHeatKitView.currentActivity());
        HeatConfigHelper.heatInfoCache.put(HeatConfigHelper.getDefaultHeatConfig(zPMHeatKitView.currentActivity()).getPageId(), heatInfo);
    }
}
