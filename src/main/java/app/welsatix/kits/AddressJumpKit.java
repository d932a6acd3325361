/*
 * Debug-menu kit registered under RootKitGroup as a MORE entry with sort number 9. Attaching it
 * asks a remote-call proxy of HeatDataSource to refresh.
 */
package app.welsatix.kits;

import android.content.Context;

import app.caller.RemoteCaller;
import app.welsatix.kit.BaseKit;
import app.welsatix.kit.RootKitGroup;
import app.zpm.heat.source.HeatDataSource;

import com.ralsavex.zzkit.core.annotation.WelsaTix;
import com.ralsavex.zzkit.core.kit.KitType;

@WelsaTix(group = RootKitGroup.class, name = "打开统跳地址", type = KitType.MORE, sortNum = 9)
public class AddressJumpKit extends BaseKit {
    @Override
    public void onAttach(Context context) {
        RemoteCaller.getInstance().createProxy(HeatDataSource.class).refresh();
    }
}
