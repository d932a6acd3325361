package app.im.ui.menu;

import androidx.activity.result.ActivityResultCallback;

import com.ralsavex.im.sdk.uikit.temp.more.RecordVideoBySystem;

import app.text.util.StringHelper;

import java.io.File;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

import n.a.q_2;

/**
 * Maps the boolean camera result onto the pending handle, passing on the File already held in
 * videoFile.
 */
public final class RecordVideoResultCallback implements ActivityResultCallback {
    public final RecordVideoBySystem recordVideoBySystem;

    public RecordVideoResultCallback(RecordVideoBySystem recordVideoBySystem) {
        this.recordVideoBySystem = recordVideoBySystem;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        q_2<Result<File>> deferred;
        File file;
        RecordVideoBySystem recordVideoBySystem = this.recordVideoBySystem;
        Boolean success = (Boolean) obj;
        Intrinsics.checkNotNullParameter(recordVideoBySystem, "this$0");
        Intrinsics.checkNotNullExpressionValue(success, "success");
        // Boolean.valueOf is never null, so this branch runs whenever the result is true,
        // videoFile is set and a handle is pending.
        if (success.booleanValue() && (file = recordVideoBySystem.videoFile) != null && (deferred = recordVideoBySystem.deferred) != null && Boolean.valueOf(deferred.p(Result.box_impl(Result.constructor_impl(file)))) != null) {
            recordVideoBySystem.deferred = null;
        } else if (!success.booleanValue()) {
            q_2<Result<File>> pending = recordVideoBySystem.deferred;
            if (pending != null) {
                StringHelper.failPending("Video recording cancelled.", pending);
            }
        } else {
            q_2<Result<File>> pending = recordVideoBySystem.deferred;
            if (pending != null) {
                StringHelper.failPending("Failed to record video.", pending);
            }
        }
        // Cleared on every path, so a later result never reaches a stale handle.
        recordVideoBySystem.deferred = null;
    }
}
