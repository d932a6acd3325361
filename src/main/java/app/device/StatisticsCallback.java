/*
 * No-op callback for the statistics upload in uploadStatistics. Apart from the null checks on its
 * arguments it ignores both outcomes, so a failed or rejected statistics upload never changes the
 * reported inspection result.
 */
package app.device;

import com.ralsavex.huntertools.http.httputil.BaseResponse;
import com.ralsavex.huntertools.vo.UploadReportVo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StatisticsCallback implements Callback<BaseResponse<UploadReportVo>> {
    @Override
    public void onFailure(@NotNull Call<BaseResponse<UploadReportVo>> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
    }

    @Override
    public void onResponse(@NotNull Call<BaseResponse<UploadReportVo>> call, @NotNull Response<BaseResponse<UploadReportVo>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
    }
}
