/*
 * Settles the coroutine that waits on a system album pick once the picker activity returns.
 * ChooseAlbumBySystem keeps a CompletableDeferred in pendingResult. This callback completes it
 * through PendingResults with the chosen Uri, or fails it with a message, and then clears the
 * field. Every path leaves pendingResult null, so a later result sees only a deferred that was set
 * after this one.
 */
package app.im.ui.menu;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.ralsavex.im.sdk.uikit.temp.more.ChooseAlbumBySystem;


import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableDeferred;

public final class ChooseAlbumResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ChooseAlbumBySystem chooseAlbumBySystem;

    public ChooseAlbumResultCallback(ChooseAlbumBySystem chooseAlbumBySystem) {
        this.chooseAlbumBySystem = chooseAlbumBySystem;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        Uri data;
        ChooseAlbumBySystem chooseAlbumBySystem = this.chooseAlbumBySystem;
        Intrinsics.checkNotNullParameter(chooseAlbumBySystem, "this$0");
        // Any result code other than RESULT_OK, such as the user backing out, fails the deferred
        // with the cancellation message.
        if (activityResult.getResultCode() != Activity.RESULT_OK) {
            CompletableDeferred<Result<Uri>> pending = chooseAlbumBySystem.pendingResult;
            if (pending != null) {
                PendingResults.fail("选择取消.", pending);
            }
        } else if (activityResult.getData() == null || (data = activityResult.getData().getData()) == null) {
            CompletableDeferred<Result<Uri>> pending = chooseAlbumBySystem.pendingResult;
            if (pending != null) {
                PendingResults.fail("没有选择媒体.", pending);
            }
        } else {
            CompletableDeferred<Result<Uri>> pending = chooseAlbumBySystem.pendingResult;
            // completed is null only when nothing was waiting. On success the field is cleared and
            // the method returns early, which matches the shared clear below.
            Boolean completed = pending != null ? Boolean.valueOf(PendingResults.succeed(pending, data)) : null;
            if (completed != null) {
                chooseAlbumBySystem.pendingResult = null;
                return;
            }
        }
        // This is reached by both failure branches and by a success with no waiting deferred.
        chooseAlbumBySystem.pendingResult = null;
    }
}
