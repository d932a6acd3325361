/*
 * Reads a connected device's information over USB, turns it into JSON, uploads it to the report
 * service through Retrofit and reports the outcome as JSON to the listener held by
 * QualityInspectionTools. runInspection gets the device_info response, starts one loader thread
 * per key in syncForceKeyList and waits on a shared latch. It then takes one of two upload paths:
 * uploadOriginInfo in small-screen mode, or a full upload answered by ReportCallback. In
 * short-report mode a successful upload is reported at once; otherwise crash data is sent and
 * ReportTimerTask runs every second. requestOriginalReport fetches the full report, stops the
 * polling subscriptions and reports success or failure. The shared state is imei, serialNumber,
 * cachedUid, disposable and the three timestamps that uploadStatistics subtracts.
 */
package app.device;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.http.httputil.BaseResponse;
import com.ralsavex.huntertools.http.httputil.RetrofitUtils;
import com.ralsavex.huntertools.lego.LegoUtil;
import com.ralsavex.huntertools.listener.ReportListener;
import com.ralsavex.huntertools.utils.UsbMgrUtils;
import com.ralsavex.huntertools.vo.CheckResultVo;
import com.ralsavex.huntertools.vo.ImeiFromForceVo;
import com.ralsavex.huntertools.vo.IosReportDto;
import com.ralsavex.huntertools.vo.PanicFullAllVo;
import com.ralsavex.huntertools.vo.PanicFullVo;
import com.ralsavex.huntertools.vo.PhoneInfoVo;

import app.util3.AppUtils;
import app.inspection.ResultCallback;
import app.usb.ReportConfig;
import app.usb.ReportEnvironment;

import kotlin.jvm.internal.Intrinsics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.disposables.Disposable;

public final class InspectionReporter {

    /**
     * Holds the one-second interval subscription created in uploadOriginInfo. Both callbacks of
     * requestOriginalReport dispose it, and so does the failure branch of uploadOriginInfo, so
     * that polling stops once there is an outcome.
     */
    public Disposable disposable;
    /**
     * Set from the device_info Data payload in runInspection, with null or empty normalised to "",
     * and sent with crash uploads. If parsing fails it keeps its previous value.
     */
    public String imei = "";
    public String serialNumber = "";
    /**
     * Read by uploadOriginInfo as the source of the panic list. It is parsed only when non-empty
     * and not containing the text "null".
     */
    public String cachedUid;

    /**
     * Millisecond timestamps from System.currentTimeMillis. startTime is stamped when
     * runInspection begins, forceEndTime after all loaders finish, and reportFinishTime when a
     * report response arrives. uploadStatistics turns them into durations.
     */
    public long forceEndTime, reportFinishTime, startTime;

    /**
     * Eight keys, and runInspection starts one ReportFieldLoader thread for each; the latch in
     * runInspection is created with the same count of 8, so changing this list means changing that
     * count as well.
     */
    public final List<String> forceKeyList = kotlin.collections.CollectionsKt.listOf(new String[]{
            "get_crash_reports", "device_battery", "device_testing_items", "device_factory_default", "device_info_ext", "device_smart_battery",
            "device_loaded", "device_older_smart_battery"
    });

    /**
     * Synchronized view over forceKeyList; runInspection holds its lock while it walks the list
     * with index-based get calls.
     */
    public final List<String> syncForceKeyList = Collections.synchronizedList(forceKeyList);

    /**
     * Status codes placed first in CheckResultVo; reportReadError uses a third code, "-108", for
     * compatibility read errors.
     */
    public static final String INSPECTION_FAILED = "-1";
    public static final String INSPECTION_SUCCEED = "0";


    /**
     * 反馈成功结果
     *
     * @param details 验机报告
     * @param msg     提示信息
     * @param param   扩展字段
     */
    public static final void reportSuccess(InspectionReporter reporter, IosReportDto details, String msg, String param) {
        //进行结果回调反馈
        ReportListener listener = QualityInspectionTools.INSTANCE.getMListener$huntertools_release();
        // With no listener registered the result is dropped silently; only the success JSON
        // carries the report details and the extension param.
        if (listener != null) {
            String json = new Gson().toJson(new CheckResultVo(INSPECTION_SUCCEED, details, msg, null, param));
            listener.onSuccess(json);
        }
    }

    /**
     * 验机失败
     *
     * @param msg 失败的原因
     */
    public static final void reportFailure(InspectionReporter reporter, String msg) {
        // The fixed prefix is always present; a null or empty msg leaves only the prefix and its
        // trailing space, otherwise msg is appended, for example a server reply becomes prefix
        // plus "500:errorMsg".
        String errorMsg = "验机失败，请重试。 " + (msg == null || msg.length() == 0 ? "" : msg);
        //进行结果回调反馈
        ReportListener listener = QualityInspectionTools.INSTANCE.getMListener$huntertools_release();

        if (listener != null) {
            String json = new Gson().toJson(new CheckResultVo(INSPECTION_FAILED, null, errorMsg, null, ""));
            listener.onFailed(json);
        }
    }

    /**
     * 故障码：-108，信息读取异常，说明存在兼容问题。
     *
     * @param context context
     */
    public static final void reportReadError(InspectionReporter reporter, Context context) {
        ReportEnvironment.init(context);
        //进行结果回调反馈
        ReportListener listener = QualityInspectionTools.INSTANCE.getMListener$huntertools_release();
        // Reported through onFailed like reportFailure, but with its own code and message and no
        // prefix, so the receiver can tell a read problem from a plain failure.
        if (listener != null) {
            String code = "-108";
            String s = "因部分机型兼容问题，信息读取异常，请尝试重新连接。";
            CheckResultVo checkResultVo = new CheckResultVo(code, null, s, null, "");
            String jsonStr = new Gson().toJson(checkResultVo);
            listener.onFailed(jsonStr);
        }

    }


    /**
     * Builds a USB action request for the given function with the platform fixed to "Android" and
     * an empty final argument; runInspection makes the same call inline for device_info.
     */
    public final String buildUsbParams(String uuid, String function, String param) {
        return UsbMgrUtils.INSTANCE.goAppActionRequest(uuid, function, "Android", param, "");
    }

    /**
     * Runs IpLookupTask on a new thread so that the caller, such as a Retrofit callback, is not
     * blocked; pageType and actionType are passed through unchanged.
     */
    public final void startReportThread(@Nullable Context context, @NotNull String pageType, @NotNull String actionType) {

        Intrinsics.checkNotNullParameter(pageType, "pageType");
        Intrinsics.checkNotNullParameter(actionType, "actionType");
        new Thread(new IpLookupTask(this, pageType, actionType, context)).start();
    }

    /**
     * Blocking: await on the latch has no timeout, so this must not run on a thread that cannot
     * wait; checked exceptions escape through rethrow without a throws clause.
     */
    public final void runInspection(@NotNull String uuid, @NotNull Context context, boolean isSmallScreen, @NotNull String bizCode) {
        try {
            Intrinsics.checkNotNullParameter(uuid, "uuid");
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(bizCode, "biz_code");

            this.startTime = System.currentTimeMillis();
            // The count 8 equals the number of keys in forceKeyList; await returns only after the
            // latch, which every loader receives, has been counted down eight times.
            final CountDownLatch countDownLatch = new CountDownLatch(8);
            UsbMgrUtils usbMgr = UsbMgrUtils.INSTANCE;
            // The device_info response is cached in the static activationUuid and requested only
            // when it is empty; it is reset to "" only after an upload has been started, so a run
            // that takes the failure branch leaves it in place and the next call reuses it.
            String activationUuid = UsbMgrUtils.activationUuid;
            if (activationUuid == null || activationUuid.length() == 0) {
                String usbParams = usbMgr.goAppActionRequest(uuid, "device_info", "Android", "", "");
                UsbMgrUtils.activationUuid = usbParams;
            }

            final JSONArray infoArray = new JSONArray();

            // A response that is not a JSON object throws JSONException here, which reaches the
            // outer catch and is rethrown unchanged.
            JSONObject forceResult = new JSONObject(UsbMgrUtils.activationUuid);
            // Proceeds only when the device answered with Code 0 and no executor is marked as
            // running; otherwise it only traces action_get_force_failed and returns.
            if (forceResult.has("Code") && forceResult.getInt("Code") == 0
                    && !QualityInspectionTools.INSTANCE.isDoExecutor$huntertools_release()) {
                LegoUtil.trace("page_api","action_get_force_start");

                // Each entry of infoArray has the form {"k": key, "v": raw response}; device_info
                // goes in first, and the loader threads append to the same array.
                JSONObject deviceInfoItem = new JSONObject();
                deviceInfoItem.put("k", "device_info");
                deviceInfoItem.put("v", UsbMgrUtils.activationUuid);
                infoArray.put(deviceInfoItem);
                try {
                    // The Data field carries IMEI and serial number; any parse failure is only
                    // traced, and the inspection goes on with the old imei and serialNumber
                    // values.
                    String string = forceResult.getString("Data");
                    ImeiFromForceVo imeiFromForceVo = (ImeiFromForceVo) new Gson().fromJson(string, ImeiFromForceVo.class);
                    if (imeiFromForceVo != null) {
                        String imei2 = imeiFromForceVo.getInternationalMobileEquipmentIdentity();
                        if (imei2 == null || imei2.length() == 0) {
                            imei2 = "";
                        } else {
                            imei2 = imeiFromForceVo.getInternationalMobileEquipmentIdentity();
                        }
                        this.imei = imei2;
                        // Also published through ReportConfig.imei.
                        ReportConfig.imei = imei2;
                        String serialNumber2 = imeiFromForceVo.getSerialNumber();
                        if (serialNumber2 == null || serialNumber2.length() == 0) {
                            serialNumber2 = "";
                        } else {
                            serialNumber2 = imeiFromForceVo.getSerialNumber();
                        }
                        this.serialNumber = serialNumber2;
                    }
                } catch (Exception e) {
                    LegoUtil.trace("get_force_info","action_get_imei_from_force_failed");
                }

                // One thread is started per key, and each one gets the shared infoArray and latch;
                // the lock keeps the list from changing while it is being walked.
                synchronized (syncForceKeyList) {
                    int length = 0;
                    length = syncForceKeyList.size();
                    if (length > 0) {
                        int next = 0;
                        do {
                            int index = next;
                            next++;
                            String key = syncForceKeyList.get(index);
                            ReportFieldLoader fieldLoader = new ReportFieldLoader(key, this, uuid, context, infoArray, countDownLatch);
                            new Thread(fieldLoader).start();
                        } while (next < length);
                    }
                }
                LegoUtil.trace("get_force_info","action_force_end");

                // Every result is in infoArray once this returns; the steps that follow stop the
                // background checks and mark the check complete before any upload starts.
                countDownLatch.await();
                //dispose
                usbMgr.disposeWifiChecks();
                QualityInspectionTools.INSTANCE.cancelFuture$huntertools_release();
                QualityInspectionTools.INSTANCE.setHasCheckComplete$huntertools_release(true);
                QualityInspectionTools.INSTANCE.setDoExecutor$huntertools_release(false);
                usbMgr.disposeTrustChecks();
                this.forceEndTime = System.currentTimeMillis();
                // Small-screen mode uploads one short parameter set through uploadOriginInfo;
                // otherwise the full path below builds two parameter sets and calls a different
                // endpoint.
                if (isSmallScreen) {
                    JSONObject params = new JSONObject();
                    params.put("info", infoArray);
                    // A non-empty bizCode replaces ReportConfig.uid as uid. This method reads the
                    // argument, while later uploads read ReportConfig.bizCode.
                    if (bizCode.length() == 0) {
                        params.put("uid", ReportConfig.uid);
                    } else {
                        params.put("uid", bizCode);
                    }
                    params.put("appPackageName", context.getPackageName());
                    Gson gson = new Gson();
                    String hostAddress = null;
                    try {
                        // Any exception while listing interfaces is printed and hostAddress stays
                        // null, so ext_data then carries a null address next to brand and model.
                        Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
                        if (enumeration != null) {
                            // first non-loopback IPv4 address
                            search:
                            while (enumeration.hasMoreElements()) {
                                NetworkInterface networkInterface = enumeration.nextElement();
                                Enumeration<InetAddress> nifs = networkInterface == null ? null : networkInterface.getInetAddresses();

                                if (nifs == null) {
                                    continue;
                                }
                                while (nifs.hasMoreElements()) {
                                    InetAddress ips = nifs.nextElement();

                                    if (ips != null && !ips.isLoopbackAddress() && ips instanceof Inet4Address) {
                                        hostAddress = ((Inet4Address) ips).getHostAddress();
                                        break search;
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // ext_data is serialised by Gson into a string and stored as a string value,
                    // not as a nested JSON object.
                    params.put("ext_data", gson.toJson(new PhoneInfoVo(hostAddress, Build.BRAND, Build.MODEL)));
                    params.put("tk", ReportConfig.token);
                    params.put("version", AppUtils.getSoVersion());
                    params.put("channel", ReportConfig.channel);
                    params.put("biz_code", bizCode);
                    String jSONObjectStr = params.toString();
                    Intrinsics.checkNotNullExpressionValue(jSONObjectStr, "jsonObject.toString()");
                    uploadOriginInfo(jSONObjectStr, uuid, context);
                } else {
                    LegoUtil.trace("page_net", "action_upload_origin_info_fun", "serial", uuid);

                    //请求接口
                    JSONObject reportParams = new JSONObject();
                    JSONObject fullParams = new JSONObject();
                    reportParams.put("forceReportType", "2");
                    reportParams.put("info", infoArray);
                    if (bizCode.length() == 0) {
                        reportParams.put("uid", ReportConfig.uid);
                    } else {
                        reportParams.put("uid", bizCode);
                    }
                    reportParams.put("biz_code", bizCode);
                    reportParams.put("tk", ReportConfig.token);
                    reportParams.put("appPackageName", context.getPackageName());
                    reportParams.put("version", AppUtils.getSoVersion());
                    reportParams.put("channel", ReportConfig.channel);
                    Gson gson = new Gson();
                    String hostAddress = null;
                    try {
                        // The same interface search as above; it is repeated for each parameter
                        // set, so each set gets its own lookup.
                        Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
                        if (enumeration != null) {
                            search:
                            while (enumeration.hasMoreElements()) {
                                NetworkInterface networkInterface = enumeration.nextElement();
                                Enumeration<InetAddress> nifs = networkInterface == null ? null : networkInterface.getInetAddresses();

                                if (nifs == null) {
                                    continue;
                                }
                                while (nifs.hasMoreElements()) {
                                    InetAddress ips = nifs.nextElement();

                                    if (ips != null && !ips.isLoopbackAddress() && ips instanceof Inet4Address) {
                                        hostAddress = ((Inet4Address) ips).getHostAddress();
                                        break search;
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    reportParams.put("ext_data", gson.toJson(new PhoneInfoVo(hostAddress, Build.BRAND, Build.MODEL)));
                    reportParams.put("deviceId", DeviceInfoUtils.INSTANCE.getDeviceId());
                    fullParams.put("info", infoArray);
                    if (bizCode.length() == 0) {
                        fullParams.put("uid", ReportConfig.uid);
                    } else {
                        fullParams.put("uid", bizCode);
                    }
                    fullParams.put("biz_code", bizCode);
                    fullParams.put("appPackageName", context.getPackageName());
                    Gson gson2 = new Gson();
                    String hostAddress2 = null;
                    try {
                        Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
                        if (enumeration != null) {
                            search:
                            while (enumeration.hasMoreElements()) {
                                NetworkInterface networkInterface = enumeration.nextElement();
                                Enumeration<InetAddress> nifs = networkInterface == null ? null : networkInterface.getInetAddresses();

                                if (nifs == null) {
                                    continue;
                                }
                                while (nifs.hasMoreElements()) {
                                    InetAddress ips = nifs.nextElement();
                                    if (ips != null && !ips.isLoopbackAddress() && ips instanceof Inet4Address) {
                                        hostAddress2 = ((Inet4Address) ips).getHostAddress();
                                        break search;
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    String brand = Build.BRAND;
                    String model = Build.MODEL;
                    fullParams.put("ext_data", gson2.toJson(new PhoneInfoVo(hostAddress2, brand, model)));
                    fullParams.put("tk", ReportConfig.token);
                    fullParams.put("version", AppUtils.getSoVersion());
                    fullParams.put("channel", ReportConfig.channel);
                    fullParams.put("deviceId", DeviceInfoUtils.INSTANCE.getDeviceId());

                    // Clears the received-report flag before the request is sent;
                    // requestOriginalReport sets it to true once a report body arrives.
                    QualityInspectionTools.INSTANCE.setHasRequestReportInfo$huntertools_release(false);
                    LegoUtil.trace("page_net", "action_net_upload_origin_info", "serial", uuid);

                    RetrofitUtils.getServiceApi().appearAndGetAllForIOS(reportParams.toString()).enqueue(new ReportCallback(this, uuid, context, fullParams));
                }
                // Clearing the cache makes the next runInspection request device_info again.
                UsbMgrUtils.activationUuid = "";
            } else {
                LegoUtil.trace("page_api","action_get_force_failed");
            }
        } catch (Throwable undeclared) {
            // Passes checked exceptions such as JSONException or InterruptedException out
            // unchanged, without wrapping them.
            throw rethrow(undeclared);
        }
    }

    /**
     * 上传崩溃日志
     */
    public final void uploadPanicInfo(@NotNull String reportId, @Nullable List<PanicFullVo> list) {
        Intrinsics.checkNotNullParameter(reportId, "reportId");
        if (list.isEmpty()) {
            return;
        }
        // A non-empty ReportConfig.bizCode takes precedence over ReportConfig.uid. requestOriginalReport
        // and uploadOriginInfo apply the same rule.
        String uid = (ReportConfig.bizCode == null || ReportConfig.bizCode.length() == 0) ? ReportConfig.uid : ReportConfig.bizCode;
        PanicFullAllVo crashLogBean = new PanicFullAllVo(uid, imei, serialNumber, ReportConfig.channel, reportId, list
                , ReportConfig.token, AppUtils.getSoVersion());
        String json = new Gson().toJson(crashLogBean);
        RetrofitUtils.getServiceApi().appearCrashInfo(json).enqueue(new PanicFullCallback());
    }

    /**
     * Fetches the full report by id; when it succeeds, it stops every polling subscription and
     * sends the report to both onCheckResult and the listener.
     */
    public final void requestOriginalReport(@NotNull String reportId, @NotNull String packageName) throws JSONException {
        Intrinsics.checkNotNullParameter(reportId, "reportId");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        JSONObject params = new JSONObject();
        params.put("reportId", reportId);
        params.put("channel", ReportConfig.channel);
        params.put("uid", ReportConfig.bizCode == null || ReportConfig.bizCode.length() == 0 ? ReportConfig.uid : ReportConfig.bizCode);
        params.put("appPackageName", packageName);
        params.put("tk", ReportConfig.token);
        params.put("version", AppUtils.getSoVersion());
        RetrofitUtils.getServiceApi().getOriginalReport(params.toString()).enqueue(new Callback<BaseResponse<IosReportDto>>() {
            @Override
            public void onResponse(@NotNull Call<BaseResponse<IosReportDto>> call, @NotNull Response<BaseResponse<IosReportDto>> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Stamped on any response, before the body is checked, so getReportTime in
                // uploadStatistics measures up to the response's arrival.
                InspectionReporter.this.reportFinishTime = System.currentTimeMillis();
                BaseResponse<IosReportDto> body = response.body();
                // A body with respCode 0 but no respData only clears the flag; nothing is reported
                // and polling is not stopped.
                if (body != null && body.respCode == 0) {
                    BaseResponse<IosReportDto> body2 = response.body();
                    IosReportDto respData = body2 == null ? null : body2.respData;
                    if (respData == null) {
                        QualityInspectionTools.INSTANCE.setHasRequestReportInfo$huntertools_release(false);
                    } else {
                        // In short-report mode statistics were already sent from uploadOriginInfo,
                        // so they are sent here only in the other mode, with bizCode taking
                        // precedence over uid.
                        if (!QualityInspectionTools.INSTANCE.isShowShortReport$huntertools_release()) {
                            String uid = ReportConfig.bizCode;

                            if (uid != null && uid.length() != 0) {
                                uid = ReportConfig.bizCode;
                            } else {
                                uid = ReportConfig.uid;
                            }
                            InspectionReporter.this.uploadStatistics(uid, reportId);
                        }
                        QualityInspectionTools.INSTANCE.setHasRequestReportInfo$huntertools_release(true);
                        String[] traceArgs = new String[4];
                        traceArgs[0] = "param_report_id";
                        BaseResponse<IosReportDto> body3 = response.body();
                        traceArgs[1] = body3 == null || body3.respData == null ? null : body3.respData.phoneReportId;
                        traceArgs[2] = "get_report_finish_time";
                        traceArgs[3] = String.valueOf(System.currentTimeMillis());
                        LegoUtil.trace("page_net", "get_report_detail_success", traceArgs);

                        // Disposes the local interval, the detail and request-info subscriptions
                        // and the USB poll, so no further requests follow a successful report.
                        Disposable disposable = InspectionReporter.this.disposable;

                        if (disposable != null) {
                            disposable.dispose();
                        }
                        Disposable reportDetailDisposable = QualityInspectionTools.INSTANCE.getMGetReportDetailDisposable$huntertools_release();
                        if (reportDetailDisposable != null) {
                            reportDetailDisposable.dispose();
                        }
                        Disposable requestReportInfoDisposable = QualityInspectionTools.INSTANCE.getMDisposableRequestReportInfo$huntertools_release();
                        if (requestReportInfoDisposable != null) {
                            requestReportInfoDisposable.dispose();
                        }
                        Disposable pollDisposable = UsbMgrUtils.pollDisposable;

                        if (pollDisposable != null) {
                            pollDisposable.dispose();
                        }
                        BaseResponse<IosReportDto> body4 = response.body();

                        // onCheckResult gets the bare respData as JSON, while reportSuccess wraps
                        // the same data in a CheckResultVo with code "0".
                        ResultCallback resultCallback = QualityInspectionTools.INSTANCE.getOnCheckResult$huntertools_release();
                        if (resultCallback != null) {
                            Gson gson = new Gson();
                            BaseResponse<IosReportDto> body5 = response.body();
                            resultCallback.onSuccess(gson.toJson(body5 == null ? null : body5.respData));
                        }

                        InspectionReporter inspectionReporter = InspectionReporter.this;
                        InspectionReporter.reportSuccess(inspectionReporter, response.body().respData, "", "");
                    }
                } else {
                    // A null body or a non-zero respCode cancels the shared future and stops
                    // polling; the failure is reported only when a body exists, as
                    // "respCode:errorMsg".
                    LegoUtil.trace("page_net", "action_get_report_failed", "get_report_failed_reason", "详情接口获取respCode不为0，接口requestReportInfoInteral失败");

                    QualityInspectionTools.INSTANCE.cancelFuture$huntertools_release();
                    Disposable disposable = InspectionReporter.this.disposable;
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    Disposable requestReportInfoDisposable = QualityInspectionTools.INSTANCE.getMDisposableRequestReportInfo$huntertools_release();
                    if (requestReportInfoDisposable != null) {
                        requestReportInfoDisposable.dispose();
                    }
                    BaseResponse<IosReportDto> body2 = response.body();
                    if (body2 != null) {
                        InspectionReporter reporter = InspectionReporter.this;
                        InspectionReporter.reportFailure(reporter, body2.respCode + ":" + body2.errorMsg);
                    }
                }

            }

            @Override
            public void onFailure(@NotNull Call<BaseResponse<IosReportDto>> call, @Nullable Throwable t) {
                // A transport failure stops the three subscriptions but does not cancel the shared
                // future, and it reports a failure only when a throwable is given.
                Intrinsics.checkNotNullParameter(call, "call");
                Disposable disposable = InspectionReporter.this.disposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                Disposable reportDetailDisposable = QualityInspectionTools.INSTANCE.getMGetReportDetailDisposable$huntertools_release();

                if (reportDetailDisposable != null) {
                    reportDetailDisposable.dispose();
                }
                Disposable requestReportInfoDisposable = QualityInspectionTools.INSTANCE.getMDisposableRequestReportInfo$huntertools_release();
                if (requestReportInfoDisposable != null) {
                    requestReportInfoDisposable.dispose();
                }
                if (t != null) {
                    InspectionReporter.reportFailure(InspectionReporter.this, t.getMessage());
                }
            }
        });
    }

    /**
     * Short upload: on success it either reports at once (short-report mode) or starts polling for
     * the full report; a missing report id becomes a -108 read error.
     */
    public final void uploadOriginInfo(String params, String serial, Context context) {
        QualityInspectionTools.INSTANCE.setHasRequestReportInfo$huntertools_release(false);

        LegoUtil.trace("page_api","action_net_upload_origin_info","serial",serial);
        RetrofitUtils.getServiceApi().appearAndGetBaseForIOS(params).enqueue(new Callback<BaseResponse<IosReportDto>>() {
            @Override
            public void onFailure(@NotNull Call<BaseResponse<IosReportDto>> call, @Nullable Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                // A network failure cancels the shared future and traces the time, then reports a
                // failure when a throwable is given.
                QualityInspectionTools.INSTANCE.cancelFuture$huntertools_release();
                LegoUtil.trace("get_force_info","get_report_simple_failed","serial",serial,"upload_info_failed",String.valueOf(System.currentTimeMillis()));
                if (t != null) {
                    InspectionReporter.reportFailure(InspectionReporter.this, t.getMessage());
                }
            }

            @Override
            public void onResponse(@NotNull Call<BaseResponse<IosReportDto>> call, @NotNull Response<BaseResponse<IosReportDto>> response) {
                String reportId;
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                BaseResponse<IosReportDto> body = response.body();
                BaseResponse<IosReportDto> body2 = response.body();
                if (body2 != null && body2.respCode == 0) {
                    BaseResponse<IosReportDto> body3 = response.body();
                    // A successful response without phoneReportId cannot be followed up:
                    // onNoReport is called and the -108 read error is reported.
                    if ((body3 == null || body3.respData == null ? null : body3.respData.phoneReportId) == null) {
                        LegoUtil.trace("page_net", "action_get_report_failed", "get_report_failed_reason", "报告ID为空");

                        ResultCallback resultCallback = QualityInspectionTools.INSTANCE.getOnCheckResult$huntertools_release();

                        if (resultCallback != null) {
                            resultCallback.onNoReport();
                        }
                        InspectionReporter.reportReadError(InspectionReporter.this, context);
                        return;
                    }
                    String[] traceArgs = new String[6];
                    traceArgs[0] = "param_report_id";
                    BaseResponse<IosReportDto> body4 = response.body();
                    traceArgs[1] = body4 == null || body4.respData == null ? null : body4.respData.phoneReportId;
                    traceArgs[2] = "get_report_uid";
                    traceArgs[3] = ReportConfig.uid;
                    traceArgs[4] = "init_channel";
                    traceArgs[5] = ReportConfig.channel;
                    LegoUtil.trace("page_net", "get_report_id_success", traceArgs);

                    InspectionReporter.this.startReportThread(context, "hunter_inspection_kit", "get_ios_report_success");
                    // Short-report mode finishes here: the finish time is stamped, statistics are
                    // sent and success is reported without polling; because of the check above,
                    // the id is never null at this point.
                    if (QualityInspectionTools.INSTANCE.isShowShortReport$huntertools_release()) {
                        InspectionReporter.this.reportFinishTime = System.currentTimeMillis();

                        InspectionReporter inspectionReporter = InspectionReporter.this;
                        String uid = ReportConfig.bizCode;
                        if (uid == null || uid.length() == 0) {
                            uid = ReportConfig.uid;
                        } else {
                            uid = ReportConfig.bizCode;
                        }
                        BaseResponse<IosReportDto> body5 = response.body();
                        String phoneReportId = body5 == null || body5.respData == null ? null : body5.respData.phoneReportId;
                        if (phoneReportId == null) {
                            reportId = "";
                        } else {
                            BaseResponse<IosReportDto> body6 = response.body();
                            reportId = body6 == null || body6.respData == null ? null : body6.respData.phoneReportId;
                            Intrinsics.checkNotNull(reportId);
                        }
                        inspectionReporter.uploadStatistics(uid, reportId);
                        InspectionReporter.reportSuccess(InspectionReporter.this, response.body().respData, "", "");
                        return;
                    }
                    BaseResponse<IosReportDto> body7 = response.body();
                    IosReportDto respData = body7 == null ? null : body7.respData;

                    String phoneReportId = respData == null ? null : respData.phoneReportId;
                    // Otherwise crash data is uploaded first, and then ReportTimerTask is
                    // subscribed to an interval that fires at once and every second after; the
                    // subscription is kept in disposable so that requestOriginalReport can stop
                    // it.
                    if (phoneReportId != null) {
                        InspectionReporter inspectionReporter2 = InspectionReporter.this;
                        String panicInfo = inspectionReporter2.cachedUid;
                        if (panicInfo != null && panicInfo.length() != 0) {
                            if (!kotlin.text.StringsKt.contains(panicInfo, "null", false)) {
                                inspectionReporter2.uploadPanicInfo(phoneReportId, DeviceInfoUtils.INSTANCE.parsePanicList(inspectionReporter2.cachedUid));
                            }
                        }
                        inspectionReporter2.disposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribe(new ReportTimerTask(inspectionReporter2, phoneReportId, context, serial));
                        return;
                    }
                    return;
                }
                // Reached when the body is null or respCode is not 0: the shared future is
                // cancelled, polling is disposed, and a failure is reported only when a body
                // exists.
                LegoUtil.trace("page_net", "action_get_report_failed", "get_report_failed_reason", "获取respCode不为0，接口uploadOriginInfo失败");

                QualityInspectionTools.INSTANCE.cancelFuture$huntertools_release();
                Disposable disposable = InspectionReporter.this.disposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                BaseResponse<IosReportDto> body8 = response.body();
                if (body8 != null) {
                    InspectionReporter.reportFailure(InspectionReporter.this, body8.respCode + ":" + body8.errorMsg);
                }
                Disposable disposable2 = InspectionReporter.this.disposable;
                if (disposable2 != null) {
                    disposable2.dispose();
                }
            }
        });
    }

    /**
     * Sends the inspection durations. Example: startTime 1000, forceEndTime 4000 and
     * reportFinishTime 9000 give forceTime 3000, getReportTime 5000 and allTestTime 8000. The last
     * two are sent as 0 when above Integer.MAX_VALUE; forceTime is not capped, and negative values
     * pass unchanged.
     */
    public final void uploadStatistics(@Nullable String uid, @NotNull String reportId) {
        try {
            Intrinsics.checkNotNullParameter(reportId, "reportId");
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("tk", ReportConfig.token);
            json.put("channel", ReportConfig.channel);
            json.put("version", AppUtils.getSoVersion());
            json.put("reportId", reportId);
            json.put("forceTime", this.forceEndTime - this.startTime);
            long getReportTime = this.reportFinishTime - this.forceEndTime;
            json.put("getReportTime", getReportTime > Integer.MAX_VALUE ? 0L : getReportTime);
            long allTestTime = this.reportFinishTime - this.startTime;
            json.put("allTestTime", allTestTime <= Integer.MAX_VALUE ? allTestTime : 0L);
            RetrofitUtils.getServiceApi().appearStatisticalInfo(json.toString()).enqueue(new StatisticsCallback());
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
