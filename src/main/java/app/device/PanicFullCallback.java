/*
 * Callback for the crash-log upload enqueued by uploadPanicInfo. It only records a trace event for
 * failure or success, and it never reads the response body, so any HTTP response, including one
 * with a non-zero respCode, is traced as success.
 */
package app.device;

import com.ralsavex.huntertools.http.httputil.BaseResponse;
import com.ralsavex.huntertools.lego.LegoUtil;
import com.ralsavex.huntertools.vo.UploadReportVo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PanicFullCallback implements Callback<BaseResponse<UploadReportVo>> {

    @Override
    public void onFailure(@NotNull Call<BaseResponse<UploadReportVo>> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        LegoUtil.trace("page_usb", "action_panic_full_failed");
    }

    @Override
    public void onResponse(@NotNull Call<BaseResponse<UploadReportVo>> call, @NotNull Response<BaseResponse<UploadReportVo>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LegoUtil.trace("page_usb", "action_panic_full_success");
    }
}
