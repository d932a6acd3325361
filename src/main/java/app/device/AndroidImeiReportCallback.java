/*
 * Handles the Retrofit result of a report request tagged with an IMEI. A good result becomes a
 * success JSON for the registered ReportListener, and anything else becomes a failure sent through
 * InspectionReporter. Each outcome is traced through LegoUtil with the IMEI attached. On a
 * response, the report thread starts before the body is checked, so it runs whether or not the
 * report succeeded.
 */
package app.device;

import com.google.gson.Gson;
import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.http.httputil.BaseResponse;
import com.ralsavex.huntertools.lego.LegoUtil;
import com.ralsavex.huntertools.listener.ReportListener;
import com.ralsavex.huntertools.vo.CheckResultVo;
import com.ralsavex.huntertools.vo.ImeiCheckResultVo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AndroidImeiReportCallback implements Callback<BaseResponse<ImeiCheckResultVo>> {
    /**
     * Used here only as the value of the "android_imei" trace field.
     */
    public final String imei;
    public final InspectionReporter presenter;

    public AndroidImeiReportCallback(final String imei, final InspectionReporter presenter) {
        this.imei = imei;
        this.presenter = presenter;
    }

    @Override
    public void onFailure(@NotNull Call<BaseResponse<ImeiCheckResultVo>> call, @Nullable Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        LegoUtil.trace("get_force_info","action_get_android_report_failed","android_imei",imei);
        // A failure with no Throwable is traced but never reported to the presenter.
        if (t != null) {
            InspectionReporter.reportFailure(presenter, t.getMessage());
        }
    }

    @Override
    public void onResponse(@NotNull Call<BaseResponse<ImeiCheckResultVo>> call, @NotNull Response<BaseResponse<ImeiCheckResultVo>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LegoUtil.trace("get_force_info","action_get_android_report","android_imei",imei);
        presenter.startReportThread(null, "hunter_inspection_kit", "get_android_report_success");
        // Retrofit gives a null body for non-2xx responses, which leads to the failure branch with
        // a null message.
        BaseResponse<ImeiCheckResultVo> body = response.body();
        // Only respCode 0 counts as success; any other code reports the server's errorMsg.
        if (body != null && body.respCode == 0) {
            final ReportListener listener = QualityInspectionTools.INSTANCE.getMListener$huntertools_release();
            // With no listener registered, the report data is dropped and nothing else is
            // notified.
            if (listener != null) {
                ImeiCheckResultVo earPhoneRespVo = body != null ? body.respData : null;
                // Code "0" plus respData in the second slot; Gson turns the whole object into the
                // string the listener gets.
                CheckResultVo checkResultVo = new CheckResultVo("0", earPhoneRespVo, "", null, "");
                String checkResultVoJson = new Gson().toJson(checkResultVo);
                listener.onSuccess(checkResultVoJson);
            }
        } else {
            LegoUtil.trace("get_force_info","action_get_android_report_failed","android_imei",imei);
            InspectionReporter.reportFailure(presenter, body == null ? null : body.errorMsg);
        }
    }
}
