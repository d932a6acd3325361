/*
 * Completes TakePicBySystem's waiting deferred with the photo file once the system camera reports
 * a result. The flow is the same as for video recording: success with a known photoFile and a
 * waiting deferred delivers the file. false fails the deferred as cancelled, and any other case
 * fails it as a capture error. The deferred is cleared on every path.
 */
package app.im.ui.menu;

import androidx.activity.result.ActivityResultCallback;

import com.ralsavex.im.sdk.uikit.temp.more.TakePicBySystem;


import java.io.File;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableDeferred;

public final class TakePicResultCallback implements ActivityResultCallback<Boolean> {
    public final TakePicBySystem takePicBySystem;

    public TakePicResultCallback(TakePicBySystem takePicBySystem) {
        this.takePicBySystem = takePicBySystem;
    }

    @Override
    public final void onActivityResult(Boolean success) {
        CompletableDeferred<Result<File>> deferred;
        File file;
        TakePicBySystem takePicBySystem = this.takePicBySystem;
        Intrinsics.checkNotNullParameter(takePicBySystem, "this$0");
        // Throws on a null result before booleanValue() is called.
        Intrinsics.checkNotNullExpressionValue(success, "success");
        // For example, with success=true, photoFile set and deferred set, the file is delivered.
        // The same input with photoFile=null falls through to the failure branch.
        if (success.booleanValue() && (file = takePicBySystem.photoFile) != null && (deferred = takePicBySystem.deferred) != null && Boolean.valueOf(PendingResults.succeed(deferred, file)) != null) {
            takePicBySystem.deferred = null;
        } else if (!success.booleanValue()) {
            CompletableDeferred<Result<File>> pending = takePicBySystem.deferred;
            if (pending != null) {
                PendingResults.fail("Image capture cancelled.", pending);
            }
        } else {
            CompletableDeferred<Result<File>> pending = takePicBySystem.deferred;
            if (pending != null) {
                PendingResults.fail("Failed to capture image.", pending);
            }
        }
        takePicBySystem.deferred = null;
    }
}
