/*
 * Switch kit that toggles metric tracing. Flipping it updates the static enabled flag at once,
 * then sends a join or unjoin request. That request's callback either confirms the new value or
 * reverts it.
 */
package app.welsatix.metric;

import android.app.Application;
import android.content.Context;

import app.welsatix.kit.BaseKit;
import app.welsatix.kit.RootKitGroup;
import im.common.HttpApiBuilder;

import com.ralsavex.zzkit.core.annotation.WelsaTix;
import com.ralsavex.zzkit.core.kit.KitType;
import com.ralsavex.zzkit.tool.zz.base.R;

@WelsaTix(group = RootKitGroup.class, name = "Metric 反查开关", type = KitType.SWITCH, sortNum = 5)
public class MetricTraceKit extends BaseKit {
    /**
     * Both callbacks write this flag from the response; it starts out false.
     */
    public static boolean enabled;

    @Override
    public int getIconRes() {
        return R.drawable.zz_debug_kit_scan;
    }

    @Override
    public boolean isDefaultEnabled() {
        return enabled;
    }

    @Override
    public void onAppInit(Application application) {
    }

    @Override
    public void onStateChanged(Context context, boolean isChecked) {
        // The flag is set before the request is sent; if the request fails, the callback writes
        // the opposite value back.
        enabled = isChecked;
        if (isChecked) {
            Context applicationContext = context.getApplicationContext();
            HttpApiBuilder.retrofit.create(MetricApi.class).joinAnalysis().enqueue(new EnableMetricCallback(this, applicationContext));
            return;
        }
        Context appContext = context.getApplicationContext();
        HttpApiBuilder.retrofit.create(MetricApi.class).unjoinAnalysis().enqueue(new DisableMetricCallback(this, appContext));
    }

    @Override
    public void onAttach(Context context) {
    }
}
