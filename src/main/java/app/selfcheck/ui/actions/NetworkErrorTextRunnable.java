/*
 * Sets the error text of the third self-check item (index 2) to a network-error message that
 * carries the latency captured at construction.
 */
package app.selfcheck.ui.actions;

import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkErrorTextRunnable implements Runnable {
    public final SelfCheckActivity activity;
    public final int latency;

    @Override
    public final void run() {
        SelfCheckActivity activity = this.activity;
        int latency = this.latency;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // For example, a latency of 1200 ends the text in 1200ms. Index 2 is fixed, so the item
        // list must hold at least three entries.
        activity.mState.getItemList().get(2).setErrorText("网络连接异常，延迟" + latency + "ms");
    }

    public NetworkErrorTextRunnable(SelfCheckActivity selfCheckActivity, int latency) {
        this.activity = selfCheckActivity;
        this.latency = latency;
    }
}
