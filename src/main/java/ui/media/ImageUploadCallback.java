package ui.media;

import com.welbelix.supermancall.core.storage.cloud.TosService;

import app.log.AppLog;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

/** Resumes AppUtils.uploadImage with the uploaded file's URL, or its failure. */
public final class ImageUploadCallback implements TosService.UploadListener {
    public final long startTime;
    public final CancellableContinuation<? super String> continuation;

    public ImageUploadCallback(long startTime, CancellableContinuation<? super String> continuation) {
        this.startTime = startTime;
        this.continuation = continuation;
    }

    @Override
    public void onUploadSuccess(String fileName, String url) {
        AppLog.log("uploadImage " + fileName + " took " + (System.currentTimeMillis() - startTime) + "ms");
        continuation.resumeWith(url);
    }

    @Override
    public void onUploadFailure(String fileName, Throwable error) {
        continuation.resumeWith(ResultKt.createFailure(error));
    }
}
