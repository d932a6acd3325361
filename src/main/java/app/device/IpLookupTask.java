/*
 * Finds the device's public IP address and starts a quality-inspection trace with it. run() sends
 * a blocking GET to a public IP echo service through an OkHttp client with 30-second connect, read
 * and write timeouts and its own SSL socket factory, and takes the response text as the IP. A
 * non-empty IP goes to the service's transIpAddress call, and IpInfoCallback receives the answer
 * with the page type, action type, IP and context. A failed call, an error status or an empty body
 * instead sends one LegoUtil trace at once, with placeholder location fields.
 */
package app.device;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ralsavex.huntertools.http.httputil.HttpsTrustManager;
import com.ralsavex.huntertools.http.httputil.RetrofitUtils;
import com.ralsavex.huntertools.lego.LegoUtil;

import app.util3.AppUtils;
import app.usb.ReportConfig;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 检索ip以构建上报参数
 * @property reporter 质检上报
 * @property pageType String 质检报告中的页面类型
 * @property actionType String 质检报告中的行为类型
 * @property context Context
 */
public final class IpLookupTask implements Runnable {
    public final InspectionReporter reporter;
    public final String pageType;
    public final String actionType;
    /**
     * May be null: run() then sends an empty package name in the fallback trace. On the success
     * path it is passed unchanged to IpInfoCallback.
     */
    public final Context context;

    public IpLookupTask(InspectionReporter reporter, String pageType, String actionType, Context context) {
        this.reporter = reporter;
        this.pageType = pageType;
        this.actionType = actionType;
        this.context = context;
    }

    /**
     * Must run off the main thread, because execute() blocks for up to the timeouts. On Android a
     * main-thread call throws NetworkOnMainThreadException, which the catch turns into the
     * fallback trace.
     */
    @Override
    public final void run() {
        InspectionReporter reporter = this.reporter;
        String pageType = this.pageType;
        String actionType = this.actionType;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(reporter, "this$0");
        Intrinsics.checkNotNullParameter(pageType, "$pageType");
        Intrinsics.checkNotNullParameter(actionType, "$actionType");
        String ip = "";
        try {
            Request request = new Request.Builder()
                    .url("https://api.ipify.org/")
                    .build();

            OkHttpClient client = NBSOkHttp3Instrumentation.builderInit(new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .sslSocketFactory(HttpsTrustManager.createSSLSocketFactory(), HttpsTrustManager.getTrustManager()));

            // Connection, timeout and SSL errors throw here and reach the catch with ip left
            // empty.
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            // A missing body or an error status leaves ip empty, so the fallback trace below is sent.
            String responseString = body == null || !response.isSuccessful() ? null : body.string();
            response.close();

            // The raw body text becomes the IP with no trimming or format check.
            ip = responseString == null ? "" : responseString;
        } catch (Exception e) {
            ip = "";
        }
        if (ip.length() != 0) {
            Intrinsics.checkNotNullParameter(ip, "ip");
            Intrinsics.checkNotNullParameter(pageType, "pageType");
            Intrinsics.checkNotNullParameter(actionType, "actionType");
            // enqueue returns at once, so run() ends before the address lookup answers.
            RetrofitUtils.getServiceApi1().
                    transIpAddress(ip).
                    enqueue(new IpInfoCallback(pageType, actionType, ip, context));
            return;
        }
        // Trace arguments alternate key and value, with 15 pairs in 30 slots. Every location field
        // the lookup could not supply is "--".
        String[] array = new String[30];
        array[0] = "ipAddress";
        array[1] = "--";
        array[2] = "country";
        array[3] = "--";
        array[4] = "province";
        array[5] = "--";
        array[6] = "city";
        array[7] = "--";
        array[8] = "operator";
        array[9] = "--";
        array[10] = "myIpAddress";
        array[11] = "--";
        array[12] = "ip";
        array[13] = "--";
        array[14] = "channel";
        array[15] = ReportConfig.channel;
        array[16] = "deviceId";
        array[17] = DeviceInfoUtils.INSTANCE.getDeviceId();
        array[18] = "uid";
        int n = 0;
        String bizCode = ReportConfig.bizCode;
        // The uid slot takes bizCode when it is set and ReportConfig.uid otherwise. For example,
        // bizCode "" sets n = 1, so the uid is sent.
        if (bizCode == null || bizCode.length() == 0) {
            n = 1;
        }
        array[19] = n != 0 ? ReportConfig.uid : ReportConfig.bizCode;
        array[20] = "tk";
        array[21] = ReportConfig.token;
        array[22] = "appPackageName";
        String packageName;
        if (context == null) {
            packageName = "";
        } else {
            packageName = context.getPackageName();
        }
        array[23] = packageName;
        array[24] = "version";
        array[25] = AppUtils.getSoVersion();
        array[26] = "system_type";
        array[27] = "android";
        array[28] = "type";
        // This type value marks the trace as the case where no IP was obtained.
        array[29] = "interface ip is null";
        LegoUtil.trace(pageType, actionType, array);
    }
}
