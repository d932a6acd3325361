/*
 * Handles the reply to the request that turns metric tracing off. Only a non-null reply with
 * business code "0" sets MetricTraceKit.enabled to false. A null reply, any other code, a failure
 * or an error sets it back to true and shows a short toast.
 */
package app.welsatix.metric;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.module.network.retrofitzz.ZZCallback;
import com.ralsavex.zzkit.tool.zz.base.metric.MetricPeggingBusCodeVo;

public class DisableMetricCallback extends ZZCallback {
    public final Context appContext;

    /**
     * The MetricTraceKit argument is not kept; only the context is stored, for toasts.
     */
    public DisableMetricCallback(MetricTraceKit metricTraceKit, Context context) {
        this.appContext = context;
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        MetricTraceKit.enabled = true;
        Toast.makeText(this.appContext, "开关关闭失败，请重新关闭", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(int code, @Nullable String message) {
        MetricTraceKit.enabled = true;
        Toast.makeText(this.appContext, "开关关闭失败，请重新关闭", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(@Nullable Object result) {
        MetricPeggingBusCodeVo metricPeggingBusCodeVo = (MetricPeggingBusCodeVo) result;
        if (metricPeggingBusCodeVo == null) {
            onFail(-1, null);
        } else if (!"0".equals(metricPeggingBusCodeVo.getBusinessCode())) {
            onFail(-1, null);
        } else {
            MetricTraceKit.enabled = false;
        }
    }
}
