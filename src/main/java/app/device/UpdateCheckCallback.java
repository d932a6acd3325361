/*
 * Acts on the server's version check. When an update is flagged and a package URL is present, it
 * publishes a need-update result and prepares an empty file in the app's files dir named after the
 * URL's last segment. It then enqueues the download with a FileDownloadCallback that passes the
 * result to a SoUpdateListener. If no update is flagged, it calls
 * UsbMgrUtils.reportUpdateFailed(false), and transport failures go to the presenter. A null body,
 * a nonzero respCode or null respData end the call with no notification.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsavex.huntertools.QualityInspectionTools;
import com.ralsavex.huntertools.http.httputil.BaseResponse;
import com.ralsavex.huntertools.http.httputil.HttpService;
import com.ralsavex.huntertools.lego.LegoUtil;
import com.ralsavex.huntertools.utils.UsbMgrUtils;
import com.ralsavex.huntertools.utils.forece.HunterConstants;
import com.ralsavex.huntertools.vo.CheckResultVo;
import com.ralsavex.huntertools.vo.CheckVerVo;

import java.io.File;
import java.io.IOException;

import app.inspection.report.FileDownloadCallback;
import app.inspection.report.FileDownloader;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateCheckCallback implements Callback<BaseResponse<CheckVerVo>> {
    public final Context context;
    public final InspectionReporter presenter;

    public UpdateCheckCallback(Context context,
                               InspectionReporter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void onFailure(@NotNull Call<BaseResponse<CheckVerVo>> call, @Nullable Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        // 错误
        if (t != null) {
            // A failure with a null Throwable reports nothing.
            InspectionReporter.reportFailure(presenter, t.getMessage());
        }
    }

    @Override
    public void onResponse(@NotNull Call<BaseResponse<CheckVerVo>> call, @NotNull Response<BaseResponse<CheckVerVo>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseResponse<CheckVerVo> body = response.body();
        if (body != null && body.respCode == 0) {
            BaseResponse<CheckVerVo> res = response.body();
            if (res != null) {
                final CheckVerVo checkVerVo = res.respData;
                if (checkVerVo != null) {
                    final Context ct = this.context;
                    if (checkVerVo.getUpdate() && checkVerVo.getPackageUrl().length() > 0 ) {
                        final CheckResultVo checkResultVo = new CheckResultVo("0", HunterConstants.TYPE_NEED_UPDATE, "", null, "");
                        String checkResultVoJson = new Gson().toJson(checkResultVo);
                        QualityInspectionTools.INSTANCE.getMHunterObserver$huntertools_release().publish(checkResultVoJson);
                        LegoUtil.trace("page_usb", "usb_need_update");

                        // The same last-slash position builds the download path below, so
                        // SoUpdateListener gets the same file name; it is -1 when the URL has no
                        // slash.
                        final Integer lastSlashIndex = checkVerVo.getPackageUrl() != null ? checkVerVo.getPackageUrl().lastIndexOf('/') : null;
                        final String url = checkVerVo.getPackageUrl();
                        FileDownloader downloader = new FileDownloader();
                        SoUpdateListener listener = new SoUpdateListener(lastSlashIndex, ct, checkVerVo);

                        // The package is saved in the app's files dir under the url's file name
                        int lastIndexOf = url.lastIndexOf('/');
                        // With no slash, the path is not set here, so the downloader's own value
                        // decides the empty check below.
                        if (lastIndexOf != -1) {
                            downloader.path = ct.getFilesDir().toString() + url.substring(lastIndexOf);
                        }
                        if (TextUtils.isEmpty(downloader.path)) {
                            listener.onError("\u7f51\u7edc\u9519\u8bef\uff01");
                            return;
                        }
                        // An existing entry must be a regular file; otherwise the parent dirs are
                        // made and an empty file is created, and any failure leaves fileReady
                        // false.
                        File file = new File(downloader.path);
                        downloader.file = file;
                        boolean fileReady = false;
                        if (file.exists()) {
                            fileReady = file.isFile();
                        } else {
                            File parentFile = file.getParentFile();
                            if (parentFile != null
                                    && (parentFile.exists() ? parentFile.isDirectory() : parentFile.mkdirs())) {
                                try {
                                    fileReady = file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (fileReady) {
                            // Without an HttpService the download cannot start, and the listener's
                            // error path calls reportUpdateFailed(true).
                            HttpService httpService = downloader.api;
                            if (httpService == null) {
                                listener.onError("\u7f51\u7edc\u9519\u8bef\uff01");
                                return;
                            }
                            (downloader.responseCall = httpService.downloadFile(url))
                                    .enqueue(new FileDownloadCallback(downloader, listener));
                            return;
                        }
                        // Reached when the local file could not be prepared; onError reports the
                        // update as failed.
                        listener.onError("\u7f51\u7edc\u9519\u8bef\uff01");
                    } else {
                        // Also reached when an update is flagged but the package URL is empty.
                        UsbMgrUtils.INSTANCE.reportUpdateFailed(false);
                    }
                }
            }
        }
    }
}
