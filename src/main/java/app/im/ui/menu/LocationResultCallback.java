/*
 * Delivers the extras returned by the location picker activity to LocationMsgType's waiting
 * deferred. An OK result that has extras completes the deferred with that Bundle. An OK result
 * with no Intent or no extras fails it with the no-parameters message. Any other result code fails
 * it with the cancellation message. Every path then sets deferred to null, so a result is never
 * applied to a deferred that was already settled.
 */
package app.im.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.ralsavex.im.sdk.uikit.temp.more.LocationMsgType;


import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableDeferred;

public final class LocationResultCallback implements ActivityResultCallback<ActivityResult> {
    public final LocationMsgType locationMsgType;

    public LocationResultCallback(LocationMsgType locationMsgType) {
        this.locationMsgType = locationMsgType;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        Bundle extras;
        LocationMsgType locationMsgType = this.locationMsgType;
        Intrinsics.checkNotNullParameter(locationMsgType, "this$0");
        // The result code is checked first. A non-OK result is treated as cancelled even if it
        // carries data.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            // extras is assigned in the condition and used only on the success branch.
            if (intent == null || (extras = intent.getExtras()) == null) {
                CompletableDeferred<Result<Bundle>> pending = locationMsgType.deferred;
                if (pending != null) {
                    PendingResults.fail("没有选择参数.", pending);
                }
            } else {
                CompletableDeferred<Result<Bundle>> pending = locationMsgType.deferred;
                // If no deferred is waiting, completed is null and control falls through to the
                // shared clear. Otherwise the field is cleared here and the method returns.
                Boolean completed = pending != null ? Boolean.valueOf(PendingResults.succeed(pending, extras)) : null;
                if (completed != null) {
                    locationMsgType.deferred = null;
                    return;
                }
            }
        } else {
            CompletableDeferred<Result<Bundle>> pending = locationMsgType.deferred;
            if (pending != null) {
                PendingResults.fail("选择取消.", pending);
            }
        }
        // This clear covers both failure branches and the case where nothing was waiting.
        locationMsgType.deferred = null;
    }
}
