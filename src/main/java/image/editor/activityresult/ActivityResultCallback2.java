/*
 * Receives the Boolean output of an activity-result launch and passes it to the activity's
 * handleResult, together with the activity's pendingPermission value read at that moment.
 */
package image.editor.activityresult;

import androidx.activity.result.ActivityResultCallback;

import com.ralsavex.module.image.editor.ui.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultCallback2 implements ActivityResultCallback {
    public final BaseActivity activity;

    public ActivityResultCallback2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object output) {
        BaseActivity activity = this.activity;
        // The cast requires the launcher's contract to produce a Boolean. A null output fails the
        // expression null check just below and never reaches handleResult.
        Boolean result = (Boolean) output;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(result, "it");
        activity.handleResult(result, activity.pendingPermission);
    }
}
