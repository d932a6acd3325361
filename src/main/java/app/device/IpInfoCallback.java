/*
 * Reports the outcome of an IP-lookup request through LegoUtil.trace, sending exactly one trace
 * per callback. Each trace carries the service name and tag, the looked-up address fields, the
 * service IP given at construction, and the channel, device ID, uid and token from ReportConfig,
 * plus the package name and so version. A transport failure and a response without data both fill
 * the address fields with "--" and add a "type" key that names the case. A response with data
 * sends the real fields and no "type" key.
 */
package app.device;

import android.content.Context;

import com.ralsavex.huntertools.http.httputil.BaseResponse;
import com.ralsavex.huntertools.lego.LegoUtil;
import com.ralsavex.huntertools.vo.TransIpVo;

import app.util3.AppUtils;
import app.usb.ReportConfig;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class IpInfoCallback implements Callback<BaseResponse<TransIpVo>> {

    public final String serviceName;

    public final String serviceTag;

    /**
     * Sent as the "ip" key in every trace, separately from the looked-up ipAddress and
     * myIpAddress.
     */
    public final String serviceIp;

    /**
     * May be null; the traces then send an empty package name instead of failing.
     */
    public final Context appContext;

    public IpInfoCallback(String serviceName, String serviceTag, String serviceIp, Context context) {


        this.serviceName = serviceName;
        this.serviceTag = serviceTag;
        this.serviceIp = serviceIp;
        this.appContext = context;
    }

    @Override
    public void onFailure(@NotNull Call<BaseResponse<TransIpVo>> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The type text comes from the throwable's toString, so a SocketTimeoutException with
        // message "timeout" yields "interface onFailure:java.net.SocketTimeoutException: timeout".
        LegoUtil.trace(this.serviceName, this.serviceTag, "ipAddress", "--", "country", "--", "province", "--", "city", "--", "operator", "--", "myIpAddress", "--", "ip", this.serviceIp, "channel", ReportConfig.channel, "deviceId", DeviceInfoUtils.INSTANCE.getDeviceId(), "uid", (ReportConfig.uid == null || ReportConfig.uid.length() == 0) ? ReportConfig.bizCode : ReportConfig.uid, "tk", ReportConfig.token, "appPackageName", this.appContext == null ? "" : this.appContext.getPackageName(), "version", AppUtils.getSoVersion(), "system_type", "android", "type", Intrinsics.stringPlus("interface onFailure:", t));
    }

    @Override
    public void onResponse(@NotNull Call<BaseResponse<TransIpVo>> call, @NotNull Response<BaseResponse<TransIpVo>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseResponse<TransIpVo> body = response.body();
        // Retrofit leaves body() null for non-2xx responses, so HTTP errors and a body without
        // respData both take the "interface null city" path below.
        TransIpVo vo = body == null ? null : body.respData;
        if (vo == null) {
            // uid falls back to ReportConfig.bizCode when it is null or empty; the same rule
            // holds in all three traces.
            LegoUtil.trace(this.serviceName, this.serviceTag, "ipAddress", "--", "country", "--", "province", "--", "city", "--", "operator", "--", "myIpAddress", "--", "ip", this.serviceIp, "channel", ReportConfig.channel, "deviceId", DeviceInfoUtils.INSTANCE.getDeviceId(), "uid", (ReportConfig.uid == null || ReportConfig.uid.length() == 0) ? ReportConfig.bizCode : ReportConfig.uid, "tk", ReportConfig.token, "appPackageName", this.appContext == null ? "" : this.appContext.getPackageName(), "version", AppUtils.getSoVersion(), "system_type", "android", "type", "interface null city");
            return;
        }
        // Each address field falls back to "--" when it is null or empty; for example, a province
        // of "" goes out as "--".
        LegoUtil.trace(this.serviceName, this.serviceTag, "ipAddress", vo.getIpAddress() == null || vo.getIpAddress().length() == 0 ? "--" : vo.getIpAddress(), "country", vo.getCountry() == null || vo.getCountry().length() == 0 ? "--" : vo.getCountry(), "province", vo.getProvince() == null || vo.getProvince().length() == 0 ? "--" : vo.getProvince(), "city", vo.getCity() == null || vo.getCity().length() == 0 ? "--" : vo.getCity(), "operator", vo.getOperator() == null || vo.getOperator().length() == 0 ? "--" : vo.getOperator(), "myIpAddress", (vo.getMyIpAddress() == null || vo.getMyIpAddress().length() == 0) ? "--" : vo.getMyIpAddress(), "ip", this.serviceIp, "channel", ReportConfig.channel, "deviceId", DeviceInfoUtils.INSTANCE.getDeviceId(), "uid", (ReportConfig.uid == null || ReportConfig.uid.length() == 0) ? ReportConfig.bizCode : ReportConfig.uid, "tk", ReportConfig.token, "appPackageName", this.appContext == null ? "" : this.appContext.getPackageName(), "version", AppUtils.getSoVersion(), "system_type", "android");
    }
}
