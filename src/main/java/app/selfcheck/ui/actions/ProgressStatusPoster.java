/*
 * When run, queues a SelfCheckItemUpdateRunnable on the activity's handler that marks the item at
 * position as CHECK_RUNNING. The status change therefore happens in a later handler turn, not
 * inline.
 */
package app.selfcheck.ui.actions;

import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity;
import com.welbelix.supermancall.features.selfcheck.SelfCheckStatus;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressStatusPoster implements Runnable {
    public final SelfCheckActivity activity;
    public final int position;

    @Override
    public final void run() {
        SelfCheckActivity activity = this.activity;
        int position = this.position;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getHandler().post(new SelfCheckItemUpdateRunnable(SelfCheckStatus.CHECK_RUNNING, activity, position));
    }

    public ProgressStatusPoster(SelfCheckActivity selfCheckActivity, int position) {
        this.activity = selfCheckActivity;
        this.position = position;
    }
}
