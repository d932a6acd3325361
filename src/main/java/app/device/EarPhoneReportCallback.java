/*
 * Handles the Retrofit result of an earphone report request. A good report becomes a JSON success
 * for the ReportListener, and anything else becomes a failure through InspectionReporter. Unlike
 * the device callbacks, the traces carry no identifier, and the report thread is labelled
 * "ear_phone_get_report".
 */
package app.device;

import com.google.gson.Gson;
import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.http.httputil.BaseResponse;
import com.ralsavex.huntertools.lego.LegoUtil;
import com.ralsavex.huntertools.listener.ReportListener;
import com.ralsavex.huntertools.vo.CheckResultVo;
import com.ralsavex.huntertools.vo.EarPhoneRespVo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EarPhoneReportCallback implements Callback<BaseResponse<EarPhoneRespVo>> {
    public final InspectionReporter presenter;

    public EarPhoneReportCallback(final InspectionReporter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(@NotNull Call<BaseResponse<EarPhoneRespVo>> call, @Nullable Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Traced on every transport failure, with or without a Throwable.
        LegoUtil.trace("get_force_info", "action_get_ear_report_failed");
        // Only a present Throwable is reported, using its message.
        if (t != null) {
            InspectionReporter.reportFailure(presenter, t.getMessage());
        }
    }


    @Override
    public void onResponse(@NotNull Call<BaseResponse<EarPhoneRespVo>> call, @NotNull Response<BaseResponse<EarPhoneRespVo>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // This success event is logged before the body is checked, so it also appears for failed
        // replies.
        LegoUtil.trace("get_force_info", "get_ear_phone_report_success");
        presenter.startReportThread(null, "hunter_inspection_kit", "ear_phone_get_report");
        // Retrofit returns a null body for non-2xx replies; that case reports a null error
        // message.
        BaseResponse<EarPhoneRespVo> body = response.body();
        if (body != null && body.respCode == 0) {
            final ReportListener listener = QualityInspectionTools.INSTANCE.getMListener$huntertools_release();
            // When no listener is registered, the earphone report is dropped.
            if (listener != null) {
                EarPhoneRespVo earPhoneRespVo = body != null ? body.respData : null;
                // respData is wrapped with code "0" and serialized by Gson into the string given
                // to onSuccess.
                CheckResultVo checkResultVo = new CheckResultVo("0", earPhoneRespVo, "", null, "");
                String checkResultVoJson = new Gson().toJson(checkResultVo);
                listener.onSuccess(checkResultVoJson);
            }
        } else {
            LegoUtil.trace("get_force_info", "action_get_ear_report_failed");
            InspectionReporter.reportFailure(presenter, body == null ? null : body.errorMsg);
        }
    }
}
