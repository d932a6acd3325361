package ui.media;

import java.io.File;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;
import top.zibin.luban.OnCompressListener;

/** Resumes AppUtils.compressImage with the compressed file's path, or its failure. */
public final class ImageCompressCallback implements OnCompressListener {
    public final CancellableContinuation<? super String> continuation;

    public ImageCompressCallback(CancellableContinuation<? super String> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        continuation.resumeWith(file.getAbsolutePath());
    }

    @Override
    public void onError(Throwable e) {
        continuation.resumeWith(ResultKt.createFailure(e));
    }
}
