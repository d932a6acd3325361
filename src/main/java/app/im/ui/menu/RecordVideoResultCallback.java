/*
 * Resolves the deferred that RecordVideoBySystem awaits once the system camera reports whether
 * recording succeeded. The Boolean result decides the outcome. On success the file prepared
 * beforehand in videoFile is delivered. Otherwise the deferred fails with a cancellation or
 * failure message. The deferred field always ends as null.
 */
package app.im.ui.menu;

import androidx.activity.result.ActivityResultCallback;

import com.ralsavex.im.sdk.uikit.temp.more.RecordVideoBySystem;


import java.io.File;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableDeferred;

public final class RecordVideoResultCallback implements ActivityResultCallback<Boolean> {
    public final RecordVideoBySystem recordVideoBySystem;

    public RecordVideoResultCallback(RecordVideoBySystem recordVideoBySystem) {
        this.recordVideoBySystem = recordVideoBySystem;
    }

    @Override
    public final void onActivityResult(Boolean success) {
        CompletableDeferred<Result<File>> deferred;
        File file;
        RecordVideoBySystem recordVideoBySystem = this.recordVideoBySystem;
        Intrinsics.checkNotNullParameter(recordVideoBySystem, "this$0");
        // A null Boolean throws here before it can be unboxed below.
        Intrinsics.checkNotNullExpressionValue(success, "success");
        // All four conditions must hold. For example, success=true with videoFile=null skips this
        // branch and the next one, and lands in the failure branch. The file passed is the path
        // set up before launch, not data returned by the camera.
        if (success.booleanValue() && (file = recordVideoBySystem.videoFile) != null && (deferred = recordVideoBySystem.deferred) != null && Boolean.valueOf(PendingResults.succeed(deferred, file)) != null) {
            recordVideoBySystem.deferred = null;
        } else if (!success.booleanValue()) {
            CompletableDeferred<Result<File>> pending = recordVideoBySystem.deferred;
            if (pending != null) {
                PendingResults.fail("Video recording cancelled.", pending);
            }
        } else {
            CompletableDeferred<Result<File>> pending = recordVideoBySystem.deferred;
            if (pending != null) {
                PendingResults.fail("Failed to record video.", pending);
            }
        }
        recordVideoBySystem.deferred = null;
    }
}
