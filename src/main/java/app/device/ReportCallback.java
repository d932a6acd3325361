/*
 * Handles the server's answer to a request for a device's inspection report and drives the
 * reporter's follow-up steps. A transport failure cancels the pending future, traces the failure
 * and reports the throwable's message. A response records the finish time and may upload panic
 * data parsed from the reporter's cachedUid. It then starts the report thread and uploads
 * statistics. Last it reports success with the report data and the stored JSON, reports that no
 * report exists, or reports the server's error code and message. The finish time and cachedUid are
 * state held on the InspectionReporter passed in.
 */
package app.device;

import android.content.Context;

import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.http.httputil.BaseResponse;
import com.ralsavex.huntertools.lego.LegoUtil;
import com.ralsavex.huntertools.vo.IosReportDto;

import app.inspection.ResultCallback;
import app.usb.ReportConfig;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReportCallback implements Callback<BaseResponse<IosReportDto>> {

    public final InspectionReporter reporter;
    public final String serial;
    public final Context context;
    /**
     * Its toString() text is the last argument of reportSuccess when a report arrives.
     */
    public final JSONObject jsonObject;

    public ReportCallback(InspectionReporter reporter, String serial, Context context, JSONObject jsonObject) {
        this.reporter = reporter;
        this.serial = serial;
        this.context = context;
        this.jsonObject = jsonObject;
    }

    @Override
    public void onFailure(@NotNull Call<BaseResponse<IosReportDto>> call,
            @Nullable Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        QualityInspectionTools.INSTANCE.cancelFuture$huntertools_release();
        LegoUtil.trace("get_force_info",
                "get_report_simple_failed",
                "serial", serial,
                "upload_info_failed", String.valueOf(System.currentTimeMillis()));
        // With a null throwable the failure is only traced, and nothing is reported to the
        // reporter.
        if (t != null) {
            InspectionReporter.reportFailure(reporter, t.getMessage());
        }
    }

    @Override
    public void onResponse(@NotNull Call<BaseResponse<IosReportDto>> call,
            @NotNull Response<BaseResponse<IosReportDto>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Set before any branch, so success, no-report and error responses all record a finish
        // time.
        reporter.reportFinishTime = System.currentTimeMillis();
        LegoUtil.trace("page_time",
                "action_standart_report_end",
                "serial", serial,
                "param_time", String.valueOf(System.currentTimeMillis()),
                "biz_code", ReportConfig.bizCode);
        String param =
                reporter.cachedUid;
        boolean empty;
        boolean warn;
        // warn is set when currentToast is empty or holds the text null, so that text is not
        // parsed.
        if (param != null && param.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }
        // Panic upload needs usable crash text. For example, cachedUid "" or "null" sets warn and
        // skips it, as does any text containing lowercase "null". Other text is parsed by
        // parsePanicList.
        if (!empty) {
            param =
                    reporter.cachedUid;
            warn = param != null && kotlin.text.StringsKt.contains(param, "null", false);
        } else {
            warn = empty;
        }
        if (!warn) {
            BaseResponse<IosReportDto> body = response.body();
            if (body != null) {
                IosReportDto data = body.respData;
                if (data != null) {
                    // Panic data is tied to the report id, so a response without an id skips the
                    // upload.
                    param = data.phoneReportId;
                    if (param != null) {
                        String panic = param;
                        reporter.uploadPanicInfo(panic,
                                DeviceInfoUtils.INSTANCE.parsePanicList(reporter.cachedUid));
                    }
                }
            }
        }
        String executorName = "hunter_inspection_kit";
        String taskName = "get_ios_report_success";
        // The report thread and the statistics upload below run whatever the response code is.
        reporter.startReportThread(context, executorName, taskName);
        // Statistics use bizCode, or uid when bizCode is null or empty.
        String statSource =
                ReportConfig.bizCode;
        boolean isEmpty;
        if (statSource == null || statSource.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            statSource = ReportConfig.uid;
        }
        BaseResponse<IosReportDto> body = response.body();
        String statReportId;
        if (body != null) {
            IosReportDto data = body.respData;
            if (data != null) {
                statReportId = data.phoneReportId;
            } else {
                statReportId = null;
            }
        } else {
            statReportId = null;
        }
        // A missing id goes to uploadStatistics as "". Otherwise the same phoneReportId is read
        // again from the body.
        if (statReportId == null) {
            statReportId = "";
        } else {
            body = response.body();
            if (body != null) {
                IosReportDto data = body.respData;
                if (data != null) {
                    statReportId = data.phoneReportId;
                } else {
                    statReportId = null;
                }
            } else {
                statReportId = null;
            }
            Intrinsics.checkNotNull(statReportId);
        }

        reporter.uploadStatistics(statSource,statReportId);

        body = response.body();
        // Retrofit gives a null body for non-2xx HTTP statuses. Such responses take the error
        // branch, where only the trace runs.
        if (body != null && body.respCode == 0) {
            body = response.body();
            String id;
            if (body != null) {
                IosReportDto data = body.respData;
                if (data != null) {
                    id = data.phoneReportId;
                } else {
                    id = null;
                }
            } else {
                id = null;
            }
            // Code 0 without an id means the server has no report. A registered result callback
            // gets onNoReport before the read error is reported.
            if (id == null) {
                QualityInspectionTools instance = QualityInspectionTools.INSTANCE;
                ResultCallback callback =
                        instance.getOnCheckResult$huntertools_release();
                if (callback != null) {
                    callback.onNoReport();
                }
                InspectionReporter.reportReadError(reporter, context);
                return;
            }
            InspectionReporter reporter = this.reporter;
            body = response.body();
            IosReportDto data;
            if (body != null) {
                data = body.respData;
            } else {
                data = null;
            }
            // This holds here, since a non-null id could only come from this data.
            Intrinsics.checkNotNull(data);
            String jsonString =
                    this.jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "jsonObject1.toString()");
            InspectionReporter.reportSuccess(reporter, data, "", jsonString);
        } else {
            LegoUtil.trace("page_net",
                    "action_on_net_error",
                    "serial", serial,
                    "interface_name", "appearAndGetBaseAllIOS",
                    "biz_code", ReportConfig.bizCode);
            body = response.body();
            if (body != null) {
                // The failure text joins code and message with a colon. For example, respCode 1002
                // with errorMsg "busy" gives "1002:busy".
                InspectionReporter.reportFailure(reporter, body.respCode + ":" + body.errorMsg);
            }
        }
    }
}
