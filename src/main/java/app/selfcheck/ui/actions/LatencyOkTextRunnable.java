/*
 * Sets the OK text of the third self-check item (index 2) to a normal-network message that carries
 * the latency captured at construction.
 */
package app.selfcheck.ui.actions;

import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LatencyOkTextRunnable implements Runnable {
    public final SelfCheckActivity activity;
    public final int latency;

    @Override
    public final void run() {
        SelfCheckActivity activity = this.activity;
        int latency = this.latency;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The latency is followed by a ms suffix, so 35 ends the text in 35ms.
        activity.mState.getItemList().get(2).setOkText("正常，延迟" + latency + "ms");
    }

    public LatencyOkTextRunnable(SelfCheckActivity selfCheckActivity, int latency) {
        this.activity = selfCheckActivity;
        this.latency = latency;
    }
}
