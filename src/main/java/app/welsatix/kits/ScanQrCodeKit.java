/*
 * Debug-menu kit registered under RootKitGroup as a MORE entry with sort number 10 and shown with
 * the scan icon. Attaching it asks a remote-call proxy of HeatDataSource to release.
 */
package app.welsatix.kits;

import android.content.Context;

import app.caller.RemoteCaller;
import app.welsatix.kit.BaseKit;
import app.welsatix.kit.RootKitGroup;
import app.zpm.heat.source.HeatDataSource;

import com.ralsavex.zzkit.core.annotation.WelsaTix;
import com.ralsavex.zzkit.core.kit.KitType;
import com.ralsavex.zzkit.tool.zz.base.R;

@WelsaTix(group = RootKitGroup.class, name = "扫描二维码", type = KitType.MORE, sortNum = 10)
public class ScanQrCodeKit extends BaseKit {
    @Override
    public int getIconRes() {
        // MetricTraceKit uses the same drawable.
        return R.drawable.zz_debug_kit_scan;
    }

    @Override
    public void onAttach(Context context) {
        RemoteCaller.getInstance().createProxy(HeatDataSource.class).release();
    }
}
