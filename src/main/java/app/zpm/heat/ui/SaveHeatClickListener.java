/*
 * On click, closes the current heat display and rebuilds the default heat config with the current
 * activity's page id. It passes that config to HeatConfigHelper.isConfigChanged and then asks the
 * kit view to show heat info again.
 */
package app.zpm.heat.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.zpm.zpmheat.ZPMHeatManager;
import com.ralsavex.zpm.zpmheat.bean.HeatConfigInfo;
import com.ralsavex.zzkit.tool.zz.base.zpmheat.ZPMHeatKitView;

import app.heat.watermark.HeatViewUtils;

public final class SaveHeatClickListener implements View.OnClickListener {

    public final ZPMHeatKitView kitView;

    public SaveHeatClickListener(ZPMHeatKitView zPMHeatKitView) {
        this.kitView = zPMHeatKitView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ZPMHeatKitView zPMHeatKitView = this.kitView;
        NBSActionInstrumentation.onClickEventEnter(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(zPMHeatKitView, "this$0");
        // Closing first means the later showHeatInfo call starts from a closed heat display.
        ZPMHeatManager.INSTANCE.closeHeat();
        HeatConfigInfo defaultHeatConfig = HeatConfigHelper.getDefaultHeatConfig(zPMHeatKitView.currentActivity());
        String pageId = HeatViewUtils.getPageId(zPMHeatKitView.currentActivity());
        if (pageId == null) {
            // A null page id from HeatViewUtils is replaced with "0", so setPageId never receives
            // null.
            pageId = "0";
        }
        defaultHeatConfig.setPageId(pageId);
        HeatConfigHelper.isConfigChanged(defaultHeatConfig);
        zPMHeatKitView.showHeatInfo();
        NBSActionInstrumentation.onClickEventExit();
    }
}
